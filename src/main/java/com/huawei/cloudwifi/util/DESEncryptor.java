package com.huawei.cloudwifi.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5) encryption of a text to upper-case hex. The tree does not hold the real key;
 * KEY is a placeholder, like the other keys of the tree.
 */
public final class DESEncryptor {

	private static final byte[] KEY = "DES_KEY_PLACEHOLDER".getBytes();

	private DESEncryptor() {
	}

	/**
	 * Null for a null text or when the cipher fails.
	 */
	public static String desEncrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
			StringBuilder sb = new StringBuilder();
			for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			LogUtil.printErrorLog("DESEncryptor", "encrypt failed: " + e.getMessage());
		} catch (java.io.UnsupportedEncodingException e) {
			LogUtil.printErrorLog("DESEncryptor", "no UTF-8");
		}
		return null;
	}
}
