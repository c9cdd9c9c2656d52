package com.huawei.cloudwifi.setting.logout;

import com.huawei.cloudwifi.logout.LogoutCallback;
import com.huawei.cloudwifi.util.LogUtils2;

/**
 * Receives the forced-logout result started by UpdateMainHandler. The outcome is only logged.
 */
final class MainLogoutListener
	implements LogoutCallback 
{
	final UpdateMainHandler handler;
	
	MainLogoutListener(UpdateMainHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onResult(boolean success) {		
		LogUtils2.logInfo("UpdateMainHandler", "MainHandlrt force exit LogoutEndListener : " + success);
	}
}
