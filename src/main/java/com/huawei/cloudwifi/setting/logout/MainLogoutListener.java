/*
 * Receives the result of the forced logout that UpdateMainHandler starts for code 900008 and only
 * logs the success flag. The handler it keeps is not read.
 */
package com.huawei.cloudwifi.setting.logout;

import com.huawei.cloudwifi.logout.LogoutCallback;
import com.huawei.cloudwifi.util.log.VersionLog;

final class MainLogoutListener
	implements LogoutCallback 
{
	final UpdateMainHandler handler;
	
	MainLogoutListener(UpdateMainHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onResult(boolean success) {		
		VersionLog.logInfo("UpdateMainHandler", "MainHandlrt force exit LogoutEndListener : " + success);
	}
}
