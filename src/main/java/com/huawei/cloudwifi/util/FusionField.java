package com.huawei.cloudwifi.util;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.ui.more.update.NewVersionInfo;
import com.huawei.cloudwifi.util.gps.GPS;

/**
 * Fields shared across the app. mContext is the one application context holder; ContextUtils and
 * AppContext read it too. UiApplication sets it in onCreate.
 */
public final class FusionField {

	/**
	 * Network rating values sent as the wifiGrade "grade".
	 */
	public enum ZanStatus {
		ZAN("0"), ZAN_GOOD("1"), ZAN_BAD("2");

		private final String value;

		ZanStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private static Context mContext;

	public static int screenWidth;

	public static int screenHeight;

	public static Intent mNetworkStateListener;

	public static NewVersionInfo versionInfo;

	public static boolean isDownloading = false;

	private FusionField() {
	}

	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context context) {
		mContext = context;
	}

	public static String getAppID(Context context) {
		return context.getPackageName();
	}

	public static String getAppName() {
		return String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
	}

	/**
	 * The last fix of the Wi-Fi logic's location flow (Utils.getGpsInfo), or null if it has none.
	 */
	public static GPS getmWlanGps() {
		GPS gps = Utils.getGpsInfo();
		return gps != null && gps.getLatitude() != null && gps.getLongitude() != null ? gps : null;
	}
}
