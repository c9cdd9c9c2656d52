package com.nordetra.api.ctwifi;

import android.util.Log;

import org.json.JSONArray;

/**
 * SDK settings: the licensed organisation, and the log of submitted login records.
 */
final class Settings {
	private static final Settings INSTANCE = new Settings();
	String org;

	static Settings getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes one login record (account, type, duration, province, account type and the client
	 * details) under the licensed organisation to the log.
	 */
	boolean submit(String account, String type, String duration, String province, String acType, JSONArray details) {
		Log.i("CtWifi", org + "|" + account + "|" + type + "|" + duration + "|" + province + "|" + acType + "|" + details);
		return true;
	}
}
