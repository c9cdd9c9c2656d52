package com.nordetra.api.ctwifi;

import android.content.Context;

/**
 * The SDK's periodic check; the province table is built in, so it only stamps the check time
 * (int seconds, read with getInt by OnNetworkReady).
 */
final class UpdateCheckThread extends Thread {
	private final Context context;

	UpdateCheckThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		context.getSharedPreferences(CtWifiApi.SP_NAME, Context.MODE_PRIVATE).edit()
				.putInt("LAST_UPDATE", (int) (System.currentTimeMillis() / 1000)).commit();
	}
}
