/*
 * Keeps the account fields in one shared preferences file. Every value passes through
 * AES128Encrypter with a single class key: it is encrypted before it is written and decrypted
 * after it is read. The IMEI and MAC setters are public. The token, user ID, aid and registration
 * setters are package-private, so callers outside this package can read those values but only the
 * account package can change them. Every read and write first needs the context from FusionField.
 */
package com.huawei.cloudwifi.logic.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.component.encrypt.AES128Encrypter;
import com.huawei.cloudwifi.util.FusionField;

public final class AccountInfo {

	private static final String	PREFERENCENAME_ACCOUNT_INFO	= "accountiInfo";	//账号信息存储偏好文件名

	private static final String	TAG_ACCESSTOKEN				= "accessToken";
	private static final String	TAG_AID						= "aID";
	private static final String	TAG_IMEI					= "IMEI";
	private static final String	TAG_MAC						= "MAC";
	private static final String	TAG_SERVICETOKEN			= "serviceToken";
	private static final String	TAG_USERID					= "userId";
	private static final String	TAG_HASREGISTERED			= "hasRegistered";

	private static final String	SECRET_KEY					= "ACCOUNT_INFO_SECRET_KEY";

	private AccountInfo() {
	}

	public static String getAccessToken() {
		String ret = getString(TAG_ACCESSTOKEN);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);
		return ret;
	}

	public static String getAid() {
		String ret = getString(TAG_AID);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);
		return ret;
	}

	public static String getImei() {
		String ret = getString(TAG_IMEI);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);
		return ret;
	}

	public static String getMac() {
		String ret = getString(TAG_MAC);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);
		return ret;
	}

	/**
	 * Returns null while FusionField has no context yet. MODE_MULTI_PROCESS lets other processes
	 * of the app see values written here.
	 */
	private static SharedPreferences getPreferences() {
		SharedPreferences ret = null;
		Context context = FusionField.getmContext();
		if (context != null) {
			ret = context.getSharedPreferences(PREFERENCENAME_ACCOUNT_INFO, Context.MODE_MULTI_PROCESS);
		}

		return ret;
	}

	public static String getServiceToken() {
		String ret = getString(TAG_SERVICETOKEN);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);

		return ret;
	}

	/**
	 * Returns null when preferences are unavailable or the key was never stored. That null is
	 * still handed to decrypt by each public getter.
	 */
	private static String getString(String key) {
		String ret = null;
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			ret = preferences.getString(key, null);
		}

		return ret;
	}

	public static String getUserID() {
		String ret = getString(TAG_USERID);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);
		return ret;
	}

	/**
	 * The result is true only when the decrypted text equals "true", ignoring case. Null, an empty
	 * string or any other text gives false.
	 */
	public static boolean hasRegistered() {
		String ret = getString(TAG_HASREGISTERED);
		ret = AES128Encrypter.decrypt(ret, SECRET_KEY);

		boolean retBool = false;
		try {
			retBool = Boolean.parseBoolean(ret);
		} catch (Exception e) {

		}

		return retBool;
	}

	/**
	 * AccountMgr passes null here from invalidAT() to clear the cached token.
	 */
	static void setAccessToken(String accessToken) {
		accessToken = AES128Encrypter.encrypt(accessToken, SECRET_KEY);
		setString(TAG_ACCESSTOKEN, accessToken);
	}

	static void setAid(String aid) {
		aid = AES128Encrypter.encrypt(aid, SECRET_KEY);
		setString(TAG_AID, aid);
	}

	/**
	 * The boolean is stored as the encrypted text "true" or "false", which hasRegistered() parses
	 * back.
	 */
	static void setHasRegistered(boolean hasRegistered) {
		String tmp = AES128Encrypter.encrypt(String.valueOf(hasRegistered), SECRET_KEY);
		setString(TAG_HASREGISTERED, tmp);
	}

	public static void setImei(String imei) {
		imei = AES128Encrypter.encrypt(imei, SECRET_KEY);
		setString(TAG_IMEI, imei);
	}

	public static void setMac(String mac) {
		mac = AES128Encrypter.encrypt(mac, SECRET_KEY);
		setString(TAG_MAC, mac);
	}

	static void setServiceToken(String serviceToken) {
		serviceToken = AES128Encrypter.encrypt(serviceToken, SECRET_KEY);
		setString(TAG_SERVICETOKEN, serviceToken);
	}

	/**
	 * commit() writes synchronously before returning. With no context, the value is dropped and no
	 * error is raised.
	 */
	private static void setString(String key, String value) {
		SharedPreferences preferences = getPreferences();
		if (preferences != null) {
			SharedPreferences.Editor edit = preferences.edit();
			if (edit != null) {
				edit.putString(key, value);
				edit.commit();
			}
		}
	}

	static void setUserID(String userID) {
		userID = AES128Encrypter.encrypt(userID, SECRET_KEY);
		setString(TAG_USERID, userID);
	}

}
