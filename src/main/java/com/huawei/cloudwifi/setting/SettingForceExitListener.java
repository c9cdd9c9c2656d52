/*
 * Receives the outcome of the forced logout that SettingHandler starts for code 900008. It only
 * logs whether the logout succeeded and does not consult the stored handler.
 */
package com.huawei.cloudwifi.setting;

import com.huawei.cloudwifi.logout.LogoutCallback;
import com.huawei.cloudwifi.util.log.VersionLog;

final class SettingForceExitListener
	implements LogoutCallback 
{
	final SettingHandler handler;
	
	SettingForceExitListener(SettingHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onResult(boolean success) {		
		VersionLog.logInfo("SettingActivity", "Setting force exit LogoutEndListener : " + success);
	}
}
