package com.zennora.newbridgenet.wispr.impl;

import android.content.Context;

/**
 * The roaming client as the app calls it: per-SSID login and logoff on top of RoamingsImpl.
 */
public final class AuthWiFi extends RoamingsImpl {

	public AuthWiFi(Context context) {
		super(context);
	}

	public int Release() {
		return release();
	}

	public int logoff(String ssid) {
		return logoff();
	}

	/**
	 * Logs in on the network named ssid, whose WISPr block the library found during the probe, so
	 * no portal xml is passed on.
	 */
	@Override
	public synchronized int login(String ssid, String username, String password) {
		return super.login(username, password, null);
	}
}
