package com.huawei.cloudwifi.util;

import android.content.Context;

/**
 * Application context access for the T code; the context itself is held by FusionField.
 */
public final class AppContext {

	private AppContext() {
	}

	public static Context getContext() {
		return FusionField.getmContext();
	}

	public static Context getInstance() {
		return FusionField.getmContext();
	}

	public static Context getAppContext() {
		return FusionField.getmContext();
	}

	/**
	 * Re-binds the held context to the application context of the current one.
	 */
	public static void refresh() {
		Context context = FusionField.getmContext();
		if (context != null) {
			FusionField.setmContext(context.getApplicationContext());
		}
	}
}
