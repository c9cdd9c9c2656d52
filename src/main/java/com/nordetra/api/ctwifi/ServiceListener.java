/*
 * Adapts each API callback to an intent broadcast that setPackage restricts to the service's own
 * package. Result and status codes travel in EXTRA_CODE, and the login-status callback adds two
 * step extras.
 */
package com.nordetra.api.ctwifi;

import android.content.Intent;

/**
 * Turns the API's callbacks into the service's broadcasts, sent to this app only.
 */
final class ServiceListener implements CtWifiApi.IDialerListener {
	private final CtWifiService service;

	ServiceListener(CtWifiService service) {
		this.service = service;
	}

	/**
	 * A null code sends the action with no EXTRA_CODE extra at all, as for a lost connection, so
	 * receivers need a default when reading it.
	 */
	private void send(String action, Integer code) {
		Intent intent = new Intent(action);
		intent.setPackage(service.getPackageName());
		if (code != null) {
			intent.putExtra(CtWifiService.EXTRA_CODE, code.intValue());
		}
		service.sendBroadcast(intent);
	}

	@Override
	public void onConnectionLost() {
		send(CtWifiService.CONNECTIONLOST_ACTION, null);
	}

	@Override
	public void onLicenceStateMessage(int statusCode) {
		send(CtWifiService.LICENCE_STATUS_ACTION, Integer.valueOf(statusCode));
	}

	@Override
	public void onLoginResult(int code) {
		send(CtWifiService.LOGIN_RESULT_ACTION, Integer.valueOf(code));
	}

	@Override
	public void onLoginStatusMessage(int message, int detail, int elapsed) {
		Intent intent = new Intent(CtWifiService.LOGIN_STATUS_ACTION);
		intent.setPackage(service.getPackageName());
		// The callback's detail and elapsed values go out under EXTRA_STEP_CURRENT and
		// EXTRA_STEP_TOTAL respectively; receivers see only those names.
		intent.putExtra(CtWifiService.EXTRA_CODE, message);
		intent.putExtra(CtWifiService.EXTRA_STEP_CURRENT, detail);
		intent.putExtra(CtWifiService.EXTRA_STEP_TOTAL, elapsed);
		service.sendBroadcast(intent);
	}
}
