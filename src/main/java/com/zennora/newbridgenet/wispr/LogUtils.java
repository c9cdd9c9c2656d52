/*
 * Passes error messages to Android's Log.e with the caller's tag, adding nothing.
 */
package com.zennora.newbridgenet.wispr;

import android.util.Log;

public final class LogUtils {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
