/*
 * Static store of account and device values, kept in a SharedPreferences file and mirrored in an
 * in-memory map. Writes go to both the map and the file, but reads come only from the map, so
 * loadCache must run once at startup for values from earlier runs to be visible. The so token is
 * held only in memory through currentAccount and is never written to the file. Without an
 * application context, writes are dropped and loadCache does nothing.
 */
package com.huawei.cloudwifi.logic.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;

import java.util.HashMap;
import java.util.Map;

public final class AccountPrefs {

	private static Map<String, String> cache;
	private static String currentAccount;

	static {
		cache = new HashMap<String, String>(10);
	}

	public static String getChannel() {
		return CommonUtils2.decryptSoTokenAlt(getValue("channel"));
	}

	private static SharedPreferences getPreferences() {
		final Context context = AppContext.getContext();
		if (context != null)
			return context.getSharedPreferences("accountiInfo", 4);
		return null;
	}

	/**
	 * Every setter stores its value passed through encryptSoToken, and every getter reads it back
	 * through decryptSoTokenAlt. A new key must follow the same pairing.
	 */
	public static void setAccountName(String accountName) {
		putValue("accountName", CommonUtils2.encryptSoToken(accountName));
	}

	static void loadCache() {
		final SharedPreferences pref = getPreferences();
		if (pref != null) {
			final Map<String, ?> map = pref.getAll();
			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, ?> tempEntry : map.entrySet()) {
					if (tempEntry != null) {
						final String key = tempEntry.getKey();
						final Object val = tempEntry.getValue();
						((Map) cache).put(key, val);
					}
				}
			}
		}
	}

	/**
	 * Empties both the map and the file; currentAccount is not touched.
	 */
	public static void clearAll() {
		final SharedPreferences pref = getPreferences();
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			if (editor != null) {
				cache.clear();
				editor.clear();
				editor.commit();
			}
		}
	}

	/**
	 * Updates the map only when an editor is available, so the map never holds a value the file
	 * was not asked to store. commit writes synchronously.
	 */
	private static void putValue(String key, String val) {
		final SharedPreferences pref = getPreferences();
		if (pref != null) {
			final SharedPreferences.Editor editor = pref.edit();
			if (editor != null) {
				cache.put(key, val);
				editor.putString(key, val);
				editor.commit();
			}
		}
	}

	/**
	 * The so token set by checkSo; it is null until then and, being a static field, does not
	 * survive a process restart.
	 */
	public static String getCurrentAccount() {
		return currentAccount;
	}

	private static String getValue(String key) {
		return cache.get(key);
	}

	static void setCurrentAccount(String account) {
		currentAccount = account;
	}

	public static String getAccountName() {
		return CommonUtils2.decryptSoTokenAlt(getValue("accountName"));
	}

	static void setAid(String aid) {
		putValue("aID", CommonUtils2.encryptSoToken(aid));
	}

	static void setServiceToken(String serviceToken) {
		putValue("serviceToken", CommonUtils2.encryptSoToken(serviceToken));
	}

	static void setUserId(String userId) {
		putValue("userId", CommonUtils2.encryptSoToken(userId));
	}

	public static void setIMEI(String IMEI) {
		putValue("IMEI", CommonUtils2.encryptSoToken(IMEI));
	}

	public static String getAid() {
		return CommonUtils2.decryptSoTokenAlt(getValue("aID"));
	}

	static void setAccessToken(String accessToken) {
		putValue("accessToken", CommonUtils2.encryptSoToken(accessToken));
	}

	public static String getUserId() {
		return CommonUtils2.decryptSoTokenAlt(getValue("userId"));
	}

	public static void setMAC(String MAC) {
		putValue("MAC", CommonUtils2.encryptSoToken(MAC));
	}

	public static String getMAC() {
		return CommonUtils2.decryptSoTokenAlt(getValue("MAC"));
	}

	public static void setDeviceType(String deviceType) {
		putValue("deviceType", CommonUtils2.encryptSoToken(deviceType));
	}

	public static void setDeviceId(String deviceId) {
		putValue("deviceId", CommonUtils2.encryptSoToken(deviceId));
	}

	public static String getServiceToken() {
		return CommonUtils2.decryptSoTokenAlt(getValue("serviceToken"));
	}

	public static void setChannel(String channel) {
		putValue("channel", CommonUtils2.encryptSoToken(channel));
	}

	public static String getIMEI() {
		return CommonUtils2.decryptSoTokenAlt(getValue("IMEI"));
	}

	public static String getAccessToken() {
		return CommonUtils2.decryptSoTokenAlt(getValue("accessToken"));
	}
}
