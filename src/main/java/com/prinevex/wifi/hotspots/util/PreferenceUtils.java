/*
 * Stores latitude and longitude in private preferences as the raw bits of each double in a long,
 * since SharedPreferences has no double type. Each setter commits on its own.
 */
package com.prinevex.wifi.hotspots.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved location; 0.0 when none is saved.
 */
public final class PreferenceUtils {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("prinevex_hotspots", Context.MODE_PRIVATE);
	}

	public static Double getLati(Context context) {
		// A missing key yields 0L, whose bits decode to 0.0, so an unset location can't be told
		// apart from a saved 0.0.
		return Double.valueOf(Double.longBitsToDouble(prefs(context).getLong("lat", 0L)));
	}

	public static Double getLng(Context context) {
		return Double.valueOf(Double.longBitsToDouble(prefs(context).getLong("lng", 0L)));
	}

	public static void saveLati(Context context, double lat) {
		prefs(context).edit().putLong("lat", Double.doubleToLongBits(lat)).commit();
	}

	public static void saveLng(Context context, double lng) {
		prefs(context).edit().putLong("lng", Double.doubleToLongBits(lng)).commit();
	}

	public static void removeLngLatOfLocation(Context context) {
		// Both keys are removed in one commit, so neither survives alone.
		prefs(context).edit().remove("lat").remove("lng").commit();
	}
}
