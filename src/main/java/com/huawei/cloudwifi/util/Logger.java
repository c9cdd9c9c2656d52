package com.huawei.cloudwifi.util;

public final class Logger {

	private Logger() {
	}

	/**
	 * level is an android.util.Log priority, as in WifiUtils.logWithLevel.
	 */
	public static void log(String tag, int level, String msg) {
		WifiUtils.logWithLevel(tag, level, msg);
	}
}
