/*
 * Builds key$value#key$value strings from parameter maps and checks names against a fixed list of
 * reserved authentication parameter names. Entries follow the map's iteration order, so the order
 * of the output depends on the Map implementation passed in.
 */
package com.huawei.cloudwifi.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public abstract class AuthParamUtils {
	
	/**
	 * 保留的认证参数名.
	 */
	private static List<String> allowedKeys = new ArrayList<String>();

	static {
		// Names are stored in lowercase, and both lookups lowercase their argument before
		// comparing.
		allowedKeys.add("wlanacname");
		allowedKeys.add("wlanuserip");
		allowedKeys.add("actiontype");
		allowedKeys.add("logonsessid");
		allowedKeys.add("languagetype");
		allowedKeys.add("user");
		allowedKeys.add("pwd");
		allowedKeys.add("pwdtype");
		allowedKeys.add("clienttype");
		allowedKeys.add("authen");
		allowedKeys.add("booktime");
		allowedKeys.add("validperiod");
		allowedKeys.add("forceflag");
		allowedKeys.add("winterface");
	}

	/**
	 * 将参数拼接为 key$value#key$value 形式.
	 * @param params Map<String,String>
	 * @return String
	 * 
	 */
	public static String joinParams(Map<String, String> params) {
		String result = "";
		if (params != null && !params.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				sb.append(entry.getKey()).append("$").append(entry.getValue())
						.append("#");
			}
			// Drops the trailing #, so {a=1, b=2} yields a$1#b$2. A null or empty map returns the
			// empty string.
			sb.setLength(sb.length() - 1);
			return sb.toString();
		}

		return result;
	}

	/**
	 * 拼接参数, wlanacssid 与 wlanacip 为空时使用默认值.
	 * @param params Map<String,String>
	 * @param defaultValue String
	 * @return String
	 * 
	 */
	public static String joinParamsWithDefault(Map<String, String> params,
			String defaultValue) {
		if (params != null && !params.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			String acSSID = params.get("wlanacssid");
			if (TextUtils.isEmpty(acSSID)) {
				// Blank values are filled in by writing into the caller's map, so the caller sees
				// the added defaults afterwards.
				params.put("wlanacssid", defaultValue);
			}
			String wlanacip = params.get("wlanacip");
			if (TextUtils.isEmpty(wlanacip)) {
				params.put("wlanacip", defaultValue);
			}
			Iterator<String> itt = params.keySet().iterator();
			while (itt.hasNext()) {
				String key = itt.next();
				sb.append(key).append("$").append(params.get(key)).append("#");
			}
			sb.setLength(sb.length() - 1);
			return sb.toString();
		}

		// A null or empty map yields only the two defaults; for example, default X gives
		// wlanacssid$X#wlanacip$X.
		return "wlanacssid$" + defaultValue + "#wlanacip$" + defaultValue;
	}

	/**
	 * 判断参数名是否不在保留参数中.
	 * @param key String
	 * @return boolean
	 * 
	 */
	public static boolean isUnreservedKey(String key) {
		// The check ignores case, so User and USER both count as reserved; a null key throws
		// NullPointerException.
		return !allowedKeys.contains(key.toLowerCase(Locale.getDefault()));
	}

	/**
	 * 判断参数名是否不在保留参数中.
	 * @param key String
	 * @return boolean
	 * 
	 */
	public static boolean isUnreservedName(String key) {
		// Same check as isUnreservedKey.
		return !allowedKeys.contains(key.toLowerCase(Locale.getDefault()));
	}
}
