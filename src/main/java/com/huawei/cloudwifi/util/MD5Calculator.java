/*
 * Streams the file through an MD5 digest in 8 KB chunks and turns the 16-byte result into 32
 * lower-case hex characters. A read or algorithm failure is logged and gives null, and the stream
 * is closed on every path.
 */
package com.huawei.cloudwifi.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Calculator {

	private MD5Calculator() {
	}

	/**
	 * Lower-case hex MD5 of the file at path, or null if it can't be read.
	 */
	public static String calculateMD5(String path) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// b & 0xFF keeps a negative byte from widening to a long ffff… run, so each byte
				// gives two digits; -1 becomes ff.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (IOException e) {
			LogUtil.printErrorLog("MD5Calculator", "read failed: " + e.getMessage());
			return null;
		} catch (NoSuchAlgorithmException e) {
			LogUtil.printErrorLog("MD5Calculator", "no MD5");
			return null;
		} finally {
			IoUtils.close(in);
		}
	}
}
