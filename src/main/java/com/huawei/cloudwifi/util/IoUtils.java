package com.huawei.cloudwifi.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

	private IoUtils() {
	}

	/**
	 * Closes c if it is not null; a failure to close is only logged.
	 */
	public static void close(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			LogUtil.printErrorLog("IoUtils", "close failed: " + e.getMessage());
		}
	}
}
