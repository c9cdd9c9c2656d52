/*
 * One-shot receiver for the WLAN logout result: it unregisters itself first, records success and
 * lets LogoutTool finish the logout.
 */
package com.huawei.cloudwifi.logout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class WlanLogoutReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		LogoutTool.unregisterWlanReceiver();
		// The intent's contents are not read; any delivery counts as success.
		LogoutTool.wlanLoggedOut = true;
		VersionLog.logDebug("LogoutTool", new StringBuilder().append("logout wlan:").append(LogoutTool.wlanLoggedOut).toString());
		LogoutTool.onLogoutStepDone();
	}

}
