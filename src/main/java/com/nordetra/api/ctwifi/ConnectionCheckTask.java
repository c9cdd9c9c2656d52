/*
 * Periodic connectivity probe run on CtWifiApi's timer while a login is active. It works only
 * while the api has a listener proxy and a valid licence. A probe answered with 404 counts as
 * still online and stores the current session's duration, account and traffic in preferences. Any
 * other result cancels this task, clears api.connectionTask and reports the loss through the
 * proxy.
 */
package com.nordetra.api.ctwifi;

import android.content.SharedPreferences;

import com.nordetra.android.common.HttpHelper;
import com.nordetra.android.common.Licence;

import java.util.TimerTask;

/**
 * 网络连接检测定时任务
 */
final class ConnectionCheckTask extends TimerTask {
	private CtWifiApi api;

	ConnectionCheckTask(CtWifiApi api) {
		this.api = api;
	}

	@Override
	public final void run() {
		if ((api.listenerProxy != null) && (api.licence.isValid())) {
			HttpHelper.Response response = HttpHelper.request("http://www.google.com/ppp.png", true);
			int code = response.getStatusCode();
			response.close();
			// A status of -1 from the first probe triggers one retry before the result is judged.
			if (code == -1) {
				response = HttpHelper.request("http://www.google.com/ppp.png", true);
				code = response.getStatusCode();
				response.close();
			}
			// 只有收到404响应才视为网络仍然连通
			if (code != 404) {
				// Clearing api.connectionTask records that no monitor is running; the proxy then
				// resets the api's login timestamps before telling the app.
				cancel();
				api.connectionTask = null;
				api.listenerProxy.onConnectionLost();
			} else {
				SharedPreferences perferences = api.context
						.getSharedPreferences("LASTLOGININFO", 0);
				SharedPreferences.Editor localEditor = perferences.edit();
				// These keys match CtWifiApi's LASTLOGIN_* constants; the flux value is total
				// traffic minus the baseline taken at login.
				localEditor.putString("lastduration",
						String.valueOf(api.getLoginTime()));
				localEditor.putString("lastaccount", api.apiClient.getAccount());
				localEditor.putString("lastflux", String.valueOf(Licence.getTotalFlux() - api.flowAtLogin));
				localEditor.commit();
			}
		}
	}
}
