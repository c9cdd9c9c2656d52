/*
 * Fires when a WLAN logout result is overdue: a result still missing counts as failure (false),
 * then LogoutTool finishes the logout.
 */
package com.huawei.cloudwifi.logout;

import java.util.TimerTask;

final class LogoutTimeoutTask extends TimerTask
{
	@Override
	public final void run() {
		LogoutTool.wlanLoggedOut = LogoutTool.wlanLoggedOut == null ? false : LogoutTool.wlanLoggedOut;
		LogoutTool.onLogoutStepDone();
	}
}
