/*
 * Builds one shared province table from a flat string array and answers lookups against it: by id,
 * by the two-letter code an account carries after '@', and by a fallback id when the account names
 * none. The instance is created lazily under the class lock and then reused, and the items keep
 * the array's order.
 */
package com.nordetra.api.ctwifi;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps ChinaNet Wi-Fi accounts to provinces. Provinces are keyed by their two-digit
 * administrative id and carry the portal's province code; an account names its province by a
 * suffix "@wlan.<code>.chntel.com" (or any "@...<code>...").
 */
public final class ProvinceMapper {

	/**
	 * matches needs the whole string to fit, so a space or a second '@' makes it false.
	 */
	private static final Pattern TIME_CARD = Pattern.compile("[A-Za-z0-9]{6,32}(@[A-Za-z0-9.\\-]+)?");
	/**
	 * Eleven digits: '1', one of these two-digit prefixes, then eight more; e.g. 13312345678
	 * matches.
	 */
	private static final Pattern TELECOM_MOBILE = Pattern.compile("1(33|49|53|73|77|80|81|89|99)\\d{8}");
	private static final Pattern SUFFIX_CODE = Pattern.compile("@(?:wlan\\.)?([a-z]{2})\\.");
	/**
	 * Flat triples of id, portal code and display name; the length must stay a multiple of three
	 * or the constructor reads past the end.
	 */
	private static final String[] PROVINCES = { "11", "bj", "Beijing", "12", "tj", "Tianjin", "13", "he", "Hebei",
			"14", "sx", "Shanxi", "15", "nm", "Inner Mongolia", "21", "ln", "Liaoning", "22", "jl", "Jilin", "23", "hl",
			"Heilongjiang", "31", "sh", "Shanghai", "32", "js", "Jiangsu", "33", "zj", "Zhejiang", "34", "ah", "Anhui",
			"35", "fj", "Fujian", "36", "jx", "Jiangxi", "37", "sd", "Shandong", "41", "ha", "Henan", "42", "hb", "Hubei",
			"43", "hn", "Hunan", "44", "gd", "Guangdong", "45", "gx", "Guangxi", "46", "hi", "Hainan", "50", "cq",
			"Chongqing", "51", "sc", "Sichuan", "52", "gz", "Guizhou", "53", "yn", "Yunnan", "54", "xz", "Tibet", "61",
			"sn", "Shaanxi", "62", "gs", "Gansu", "63", "qh", "Qinghai", "64", "nx", "Ningxia", "65", "xj", "Xinjiang" };

	private static ProvinceMapper instance;

	private final Map<String, ProvinceItem> provinces = new LinkedHashMap<String, ProvinceItem>();

	private ProvinceMapper() {
		// Steps by three so each triple becomes one item. The LinkedHashMap keeps array order for
		// getProvinces, and a repeated id would replace the earlier item in its old position.
		for (int i = 0; i < PROVINCES.length; i += 3) {
			provinces.put(PROVINCES[i], new ProvinceItem(PROVINCES[i], PROVINCES[i + 1], PROVINCES[i + 2]));
		}
	}

	public static synchronized ProvinceMapper getInstance(Context context) {
		if (instance == null) {
			instance = new ProvinceMapper();
		}
		return instance;
	}

	/** A prepaid time-card account: 6 to 32 letters or digits, with an optional domain. */
	public static boolean isTimeCard(String account) {
		return account != null && TIME_CARD.matcher(account).matches();
	}

	public boolean isChinaTelecomMobile(String number) {
		return number != null && TELECOM_MOBILE.matcher(number).matches();
	}

	public Collection<ProvinceItem> getProvinces() {
		// A read-only view backed by the map, not a copy.
		return Collections.unmodifiableCollection(provinces.values());
	}

	public ProvinceItem getProvince(String id) {
		return id == null ? null : provinces.get(id);
	}

	/** The id of the province the account's suffix names, or null. */
	public String matchProvinceId(String account) {
		if (account == null) {
			return null;
		}
		// Lowercasing with Locale.US lets '@WLAN.GD.' match too and keeps the result independent
		// of the device locale's case rules.
		Matcher m = SUFFIX_CODE.matcher(account.toLowerCase(Locale.US));
		if (m.find()) {
			// Linear search by code; 'gd' returns "44". A suffix whose code is not in the table
			// still yields null.
			for (ProvinceItem item : provinces.values()) {
				if (item.code.equals(m.group(1))) {
					return item.id;
				}
			}
		}
		return null;
	}

	/** The account's own province first, else the given one; null when neither is known. */
	public ProvinceMatch matchProvince(String account, String provinceId) {
		String id = matchProvinceId(account);
		ProvinceItem item = getProvince(id != null ? id : provinceId);
		return item == null ? null : new ProvinceMatch(item.id, item.code);
	}

	public static final class ProvinceMatch {
		public final String id;
		public final String code;

		ProvinceMatch(String id, String code) {
			this.id = id;
			this.code = code;
		}
	}

	public static final class ProvinceItem {
		public final String id;
		public final String code;
		public final String name;

		ProvinceItem(String id, String code, String name) {
			this.id = id;
			this.code = code;
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public boolean equals(Object o) {
			// Equality and hash use only the id, which lets UsernameTextWatcher's indexOf find the
			// list entry from a freshly looked-up item.
			return o instanceof ProvinceItem && ((ProvinceItem) o).id.equals(id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}
	}
}
