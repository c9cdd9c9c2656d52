package com.huawei.cloudwifi.util;

import android.app.Application;
import android.content.Context;

/**
 * Application context access; the context itself is held by FusionField.
 */
public final class ContextUtils {

	private ContextUtils() {
	}

	public static void subscribeApplication(Application application) {
		FusionField.setmContext(application);
	}

	public static Context getApplicationContext() {
		return FusionField.getmContext();
	}

	/**
	 * The Application itself carries the theme of the manifest's application entry.
	 */
	public static Context getApplicationThemeContext() {
		return FusionField.getmContext();
	}
}
