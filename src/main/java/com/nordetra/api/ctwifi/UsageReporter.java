package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the last session's usage in the LASTLOGININFO preferences: login time, account,
 * duration and traffic, in that order; null values are not written.
 */
final class UsageReporter {
	private static final String[] KEYS = { CtWifiApi.LASTLOGIN_LOGINTIME, CtWifiApi.LASTLOGIN_ACCOUNT,
			CtWifiApi.LASTLOGIN_DURATION, CtWifiApi.LASTLOGIN_LASTFLUX };
	private final Context context;

	UsageReporter(Context context) {
		this.context = context;
	}

	/** @param type 1 = logout */
	void report(int type, String... values) {
		SharedPreferences.Editor editor = context.getSharedPreferences(CtWifiApi.LASTLOGININFO, 0).edit();
		editor.putInt("type", type);
		for (int i = 0; i < KEYS.length && i < values.length; i++) {
			if (values[i] != null) {
				editor.putString(KEYS[i], values[i]);
			}
		}
		editor.commit();
	}
}
