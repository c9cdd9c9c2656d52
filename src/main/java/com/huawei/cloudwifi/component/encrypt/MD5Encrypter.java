/*
 * Produces MD5 digests of strings as hex text through one shared instance. The protected
 * encrypt(String, String, boolean) hashes the text as UTF-8 bytes, and subclasses can call it with
 * another MessageDigest algorithm name. byte2hex then formats the digest, and decrypt always
 * returns null.
 */
package com.huawei.cloudwifi.component.encrypt;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 
 * MD5Encrypter
 */
public class MD5Encrypter
{
    private static final MD5Encrypter INSTANCE = new MD5Encrypter();

    protected MD5Encrypter()
    {
        // do nothing
    }

    /**
     * Example: byte 0x05 masked to 5 and ORed with 0xFFFFFF00 gives ffffff05, whose last two
     * characters are 05. The OR forces eight hex digits, so substring(6) always yields exactly
     * two. A null array returns null.
     */
    private String byte2hex(byte[] b, boolean toUpperCase)
    {
        String ret = null;

        if (b != null)
        {
            StringBuffer hs = new StringBuffer(256);

            for (int n = 0; n < b.length; n++)
            {
                // 每个字节8位： 1 符号位 7 数字位
                // 这里限制上面的数字位只要后8位就 FF(11111111)结果就是有效位(8位)
                hs.append(Integer.toHexString((b[n] & 0xFF) | 0xFFFFFF00).substring(6));
            }

            ret = toUpperCase ? hs.toString().toUpperCase(Locale.getDefault()) : hs.toString();
        }

        return ret;
    }

    public static MD5Encrypter getInstance()
    {
        return INSTANCE;
    }

    /**
     * 
     * Description: 不支持解密.单向不可逆
     * 
     * @param content
     * @return
     */
    public String decrypt(String content)
    {
        // do not has decrypt
        return null;
    }

    /**
     * 
     * Description: default is upper character
     * 
     * @param content
     * @return
     */
    public String encrypt(String content)
    {
        return encrypt(content, true);
    }

    /**
     * Returns null for null content or when the algorithm name is unknown or hashing fails, since
     * every exception is swallowed. Otherwise it returns the digest in hex, 32 characters for MD5.
     */
    protected String encrypt(String messageAlgorithm, String content, boolean toUpperCase)
    {
        String ret = content;

        if (ret != null)
        {
            try
            {
                MessageDigest messageDigest = MessageDigest.getInstance(messageAlgorithm);
                byte[] digestBuff = messageDigest.digest(ret.getBytes("UTF-8"));

                ret = byte2hex(digestBuff, toUpperCase);
            }
            catch (Exception e)
            {
                ret = null;
            }
        }

        return ret;
    }

    /**
     * 
     * Description: boolean toUpperCase - Upper character
     * 
     * @param content
     * @param toUpperCase
     * @return
     */
    public String encrypt(String content, boolean toUpperCase)
    {
        return encrypt("MD5", content, toUpperCase);
    }
}
