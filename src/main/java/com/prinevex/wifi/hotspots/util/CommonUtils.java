/*
 * Two static helpers that reach the app's resources through the given Context: a language check
 * and opening a file from assets.
 */
package com.prinevex.wifi.hotspots.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class CommonUtils {
	/** Whether the device language is Chinese. */
	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the language is compared, so both zh-CN and zh-TW count as Chinese.
		return "zh".equals(locale.getLanguage());
	}

	public static InputStream readAssets(Context context, String name) throws IOException {
		return context.getAssets().open(name);
	}
}
