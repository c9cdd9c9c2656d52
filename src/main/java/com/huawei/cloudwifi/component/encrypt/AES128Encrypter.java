/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding and represents ciphertext as an
 * uppercase hex string. Every encrypt overload converts its input to bytes and ends in
 * encrypt(byte[], byte[]), which runs encodeAnddecode in encrypt mode and then encodeHEX. Decrypt
 * first parses the hex with decodeHEX and then runs encodeAnddecode in decrypt mode. Any key is
 * cut or zero-filled to exactly 16 bytes. Failures are logged and returned as null rather than
 * thrown.
 */
package com.huawei.cloudwifi.component.encrypt;

import android.text.TextUtils;

import com.huawei.cloudwifi.util.LogUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Description: 带密钥的加密算法类
 */
public final class AES128Encrypter
{
    private static final String TAG = "AES128Encrypter";

    /**
     * AES-128 key size in bytes; encodeAnddecode builds every key to this length.
     */
    private static final int AES_128_KEY_LEN = 16;

    private AES128Encrypter()
    {

    }

    /**
     * Parses an even-length hex string in either case into bytes, two characters per byte, and an
     * empty string gives an empty array. It returns null for null, odd length or any non-hex
     * character. Example: "1f" is uppercased to "1F"; '1' minus 48 gives 1, 'F' minus 55 gives 15,
     * and (1 << 4) | 15 yields 31.
     */
    private static byte[] decodeHEX(String stData)
    {
        if (stData == null)
        {
            LogUtil.printWarnLog(TAG, "decode error,stData is null.");
            return null;
        }

        final int dataLen = stData.length();
        if (dataLen % 2 != 0)
        {
            LogUtil.printWarnLog(TAG, "decode error,stData.length % 2 != 0.");
            return null;
        }

        // Uppercasing first lets the digit check and the conversion below deal only with 0-9 and
        // A-F.
        final String strData = stData.toUpperCase(Locale.getDefault());

        // 判断十六进制
        for (int j = 0; j < dataLen; j++)
        {
            if (('0' <= strData.charAt(j) && strData.charAt(j) <= '9') || ('A' <= strData.charAt(j) && strData.charAt(j) <= 'F'))
            {
                continue;
            }
            else
            {
                LogUtil.printWarnLog(TAG, "decode error,stData is not HEX number.");
                return null;
            }
        }

        // Validation above guarantees every character is a hex digit, so each character maps to a
        // value from 0 to 15 without further checks.
        final int retArrayLen = dataLen / 2;
        final byte[] retArray = new byte[retArrayLen];
        for (int i = 0, j = 0; i < retArrayLen; i++)
        {
            final byte[] temps = new byte[2];

            final int stI = j;
            // 改变 j
            temps[0] = (byte) strData.charAt(j++);
            temps[1] = (byte) strData.charAt(j++);

            for (int k = 0; k < 2; k++)
            {
                byte tmp = temps[k];
                int aTmp = 48; // '0';
                // Digits subtract 48 ('0'), and A-F (65 to 70) subtract 55 so that 'A' becomes 10.
                if (65 <= tmp && tmp <= 70)
                {
                    aTmp = 55; // 'A' -10;
                }
                temps[k] = (byte) (temps[k] - aTmp);
            }

            // stI / 2 equals i, because j starts each pass at 2*i. The high nibble is shifted left
            // four bits and the low nibble ORed in, and the byte cast turns values above 127 into
            // negative bytes.
            retArray[stI / 2] = (byte) ((temps[0] << 4) | temps[1]);

        }

        return retArray;
    }

    /**
     * 
     * Description: 解密数据
     * 
     * @param stData
     * @param key
     * @return
     */
    public static String decrypt(String stData, String key)
    {
        String ret = null;
        if (stData == null || key == null)
        {
            LogUtil.printWarnLog(TAG, "Decrypt content or key is null.");
        }
        else
        {
            // The key string becomes bytes in the platform default charset before the byte-key
            // overload runs.
            ret = decrypt(stData, key.getBytes());
        }

        return ret;
    }

    /**
     * 
     * Description: 解密十六进制字符串形式的数据
     * 
     * @param content
     * @param key
     * @return
     */
    public static String decrypt(String content, byte[] key)
    {
        String ret = null;

        if (content == null || key == null)
        {
            LogUtil.printWarnLog(TAG, "Decrypt content or key is null.");
        }
        else
        {
            // Malformed hex yields null here, which leaves ret null without calling the cipher.
            byte[] tempData = decodeHEX(content);
            if (tempData != null)
            {
                try
                {
                    // Lengths of 0 mean use the whole data and key, and mode 1 selects decryption.
                    // The plaintext bytes become a String in the default charset, and any cipher
                    // failure, such as bad padding, is caught below and leaves null.
                    ret = new String(encodeAnddecode(tempData, 0, key, 0, 1));
                }
                catch (Exception e)
                {
                    LogUtil.printErrorLog(TAG, "Failed to decrypt [{0}].", e);
                }
            }
        }

        return ret;
    }

    /**
     * Runs one AES/ECB/PKCS5Padding pass over data with a 16-byte key built from key. A length of
     * zero or less, or one beyond the array, means the full array, so callers passing 0 process
     * everything. encodeMode 0 encrypts and any other value decrypts. Example: a 20-byte key keeps
     * its first 16 bytes, and a 5-byte key fills bytes 0-4 and leaves 5-15 as zero.
     */
    private static byte[] encodeAnddecode(byte[] data, int dataLen, byte[] key, int keyLen, int encodeMode)
            throws NoSuchAlgorithmException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException,
            BadPaddingException
    {
        int _dataLen = dataLen;
        if (_dataLen <= 0 || _dataLen > data.length)
        {
            _dataLen = data.length;
        }

        int _keyLen = keyLen;
        if (_keyLen <= 0 || _keyLen > key.length)
        {
            _keyLen = key.length;
        }

        // 如果 key 的长度大于 AES_128_KEY_LEN，对其进行截取
        if (_keyLen > AES_128_KEY_LEN)
        {
            _keyLen = AES_128_KEY_LEN;
        }

        // After this loop and the copy below, every byte past _keyLen stays 0.
        byte[] kara = new byte[AES_128_KEY_LEN];
        for (int i = 0; i < AES_128_KEY_LEN; i++)
        {
            kara[i] = 0;
        }

        for (int i = 0; i < _keyLen; i++)
        {
            kara[i] = key[i];
        }
        SecretKeySpec key2 = new SecretKeySpec(kara, 0, AES_128_KEY_LEN, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        int mode = Cipher.ENCRYPT_MODE;
        if (encodeMode != 0)
        {
            mode = Cipher.DECRYPT_MODE;
        }

        cipher.init(mode, key2);

        byte[] result = null;
        // doFinal pads on encryption and strips padding on decryption, so output length differs
        // from input. For example, 5 plaintext bytes encrypt to one 16-byte block and 16 bytes
        // encrypt to 32.
        result = cipher.doFinal(data, 0, _dataLen);

        return result;
    }

    /**
     * Writes each byte as two uppercase hex digits, so the output is twice the byte count, and a
     * dataLen of 0 or out of range means the whole array. Example: byte 0x0A gives "a", padded to
     * "0a", then "0A"; byte -1 masked with 0xFF gives "ff", then "FF".
     */
    private static String encodeHEX(byte[] btData, int dataLen)
    {
        if (btData == null)
        {
            LogUtil.printWarnLog(TAG, "encrypt error,btData is null.");
            return null;
        }

        StringBuffer myBuf = new StringBuffer("");

        int iDataLen = dataLen;
        if (iDataLen <= 0 || iDataLen > btData.length)
        {
            iDataLen = btData.length;
        }

        for (int i = 0; i < iDataLen; i++)
        {
            String sTmp = Integer.toHexString(btData[i] & 0xFF);
            if (sTmp.length() == 1)
            {
                sTmp = "0" + sTmp;
            }
            myBuf.append(sTmp.toUpperCase(Locale.getDefault()));

        }

        return myBuf.toString();
    }

    /**
     * 
     * Description: 加密数据
     * 
     * @param data
     * @param key
     * @return
     */
    public static String encrypt(String data, String key)
    {
        // Blank or whitespace-only text is rejected with null, unlike encrypt(byte[], byte[]),
        // which accepts an empty array.
        if (data == null || key == null || TextUtils.isEmpty(data.trim()))
        {
            LogUtil.printWarnLog(TAG, "Encrypt data or key is null or content is ' '.");
            return null;
        }

        // Both strings become bytes in the platform default charset, so decrypt must run under a
        // matching charset to get the same text back.
        return encrypt(data.getBytes(), key.getBytes());
    }

    /**
     * 
     * Description: 加密数据，密钥截取或补齐为16字节
     * 
     * @param data
     * @param key
     * @return
     */
    public static String encrypt(String data, byte[] key)
    {
        if (data == null || key == null || TextUtils.isEmpty(data.trim()))
        {
            LogUtil.printWarnLog(TAG, "Encrypt data or key is null or content is ' '..");
            return null;
        }

        return encrypt(data.getBytes(), key);
    }

    /**
     * Shared end point of the encrypt overloads: it encrypts with encodeAnddecode in mode 0 and
     * hex-encodes the ciphertext. It returns null on null input or any exception.
     */
    public static String encrypt(byte[] content, byte[] key)
    {
        String ret = null;
        if (content == null || key == null)
        {
            LogUtil.printWarnLog(TAG, "Encrypt data or key is null.");
        }
        else
        {
            try
            {
                ret = encodeHEX(encodeAnddecode(content, 0, key, 0, 0), 0);
            }
            catch (Exception e)
            {
                LogUtil.printErrorLog(TAG, "Failed to encode content [{0}].", e);
                ret = null;
            }
        }

        return ret;
    }
}
