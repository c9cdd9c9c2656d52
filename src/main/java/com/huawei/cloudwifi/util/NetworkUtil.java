/*
 * Each check asks ConnectivityManager afresh for the active network and gives false when there is
 * no context, no service or no active network. isConnected is the same test as isNetworkConnected,
 * and isWifi differs from isWifiConnected in not requiring the connected state.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network, read through the application context.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	public static NetworkInfo getActiveNetworkInfo() {
		Context context = FusionField.getmContext();
		// No application context has been set yet, so there is no network to report.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Connected or connecting.
	 */
	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnected() {
		return isNetworkConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}
}
