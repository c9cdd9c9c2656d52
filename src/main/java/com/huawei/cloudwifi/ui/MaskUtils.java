/*
 * Keeps per-key shown flags as booleans in the multi-process preferences file mb_mainactivity.
 */
package com.huawei.cloudwifi.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.VersionLog;

public abstract class MaskUtils
{
	private static android.content.SharedPreferences getPrefs() {
		return AppContext.getContext().getSharedPreferences("mb_mainactivity", Context.MODE_MULTI_PROCESS);
	}

	public static boolean isShown(String paramString) {
		boolean bool = false;
		try {
			// Missing keys and read errors both yield false, so the key counts as not yet shown.
			bool = getPrefs().getBoolean(paramString, false);
		} catch (Exception localException) {
			VersionLog.logDebugOnly("MaskUtils", new StringBuilder().append("isShowed: ").append(localException.getMessage()).toString());
			return bool;
		}
		return bool;
	}

	public static void markShown(String paramString) {
		SharedPreferences.Editor localEditor = getPrefs().edit();
		localEditor.putBoolean(paramString, true);
		// commit writes synchronously, so the flag is stored before markShown returns.
		localEditor.commit();
	}
}
