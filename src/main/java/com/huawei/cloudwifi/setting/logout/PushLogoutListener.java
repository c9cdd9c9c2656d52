/*
 * Logs the success flag of the forced logout that LogoutHandler starts for code 900008. The
 * handler it keeps is not used in the callback.
 */
package com.huawei.cloudwifi.setting.logout;

import com.huawei.cloudwifi.logout.LogoutCallback;
import com.huawei.cloudwifi.util.log.VersionLog;

final class PushLogoutListener
	implements LogoutCallback 
{
	final LogoutHandler handler;
	
	PushLogoutListener(LogoutHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onResult(boolean success) {		
		VersionLog.logInfo("LogoutFragment", "Pushmsg force exit LogoutEndListener : " + success);
	}
}
