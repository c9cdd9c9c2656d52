/*
 * Runs at most one logout at a time, using static state guarded by the class lock. logout records
 * the type and callback, then either exits at once or closes services. WLAN logout either
 * completes immediately or waits for a result broadcast, with a five-minute Timer as fallback.
 * Whichever of the receiver and the timer reports first sets wlanLoggedOut and calls
 * onLogoutStepDone, which notifies the callback and then exits or ends. endLogout resets all state
 * so that a new logout can start.
 */
package com.huawei.cloudwifi.logout;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.Timer;

public final class LogoutTool
{
    private static LogoutCallback callback;
    private static LogoutType logoutType;
    static Boolean wlanLoggedOut;
    private static Timer timeoutTimer;
    private static WlanLogoutReceiver wlanReceiver;

    public static synchronized void logout(LogoutType paramLogoutType, LogoutCallback paramLogoutCallback) {
    	VersionLog.logDebug("LogoutTool", "begin logout");
    	// A non-null type means a logout is running; the new request is refused with false and the
    	// running one is left untouched.
    	if(LogoutTool.logoutType != null){
        	if(paramLogoutCallback !=null){
        		paramLogoutCallback.onResult(false);
        	}
    	}else {
			if(paramLogoutType ==null){
				paramLogoutType = LogoutType.LOGOUT_IMEDIATELY;
			}
			LogoutTool.callback = paramLogoutCallback;
			LogoutTool.logoutType = paramLogoutType;
			LogoutTool.wlanLoggedOut = null;
			LogoutTool.cancelTimeout();
			VersionLog.logDebug("LogoutTool", new StringBuilder().append("logout type:").append(paramLogoutType).toString());
			switch (paramLogoutType) {
			case LOGOUT_WAIT_CLOSESERVICE:
			case LOGOUT_JUST_CLOSESERVICE:
				closeServices();
				break;
			// LOGOUT_IMEDIATELY goes straight to exitApp, which resets state without calling the
			// callback.
			default:
				exitApp();
			}
		}
    }

    private static synchronized void closeServices() {
    	VersionLog.logDebug("LogoutTool", "beginLogoutAllService");
    	// The timer is armed before the WLAN step, so it is running even when that step finishes
    	// synchronously; endLogout then cancels it.
    	startTimeout();
    	logoutWlan();
    }
        
    private static synchronized void logoutWlan() {
    	// When WifiPrefs reports WLAN not suspended, the step is counted as a success at once,
    	// with no disconnect.
    	if(!WifiPrefs.isSuspended()){
    		wlanLoggedOut = true;
    		VersionLog.logDebug("LogoutTool", new StringBuilder().append("logout wlan 0:").append(wlanLoggedOut).toString());
    		onLogoutStepDone();
    	}else {
    		wlanReceiver = new WlanLogoutReceiver();
    		// The receiver is registered before the disconnect starts, so an early result
    		// broadcast is not missed.
    		BroadcastUtils.registerReceiverWithPermission(wlanReceiver, "wifi_logout_result_broadcast");
    		VersionLog.logDebug("LogoutTool", "start logout wlan");
    		WifiPrefs.setLogoutPending(true);
    		{
    			WifiLogic.getInstance();
    			WifiLogic.disconnectWithReason("setting logout");				
    		}
    	}
    }

    static synchronized void onLogoutStepDone() {
    	// Null means the WLAN result has not arrived yet, or no logout is running.
    	if(wlanLoggedOut == null || logoutType == null){
    		return;
    	}
    	if(callback !=null){
    		VersionLog.logDebug("LogoutTool", "end logout callback");
    		callback.onResult(wlanLoggedOut);
    	}
    	// Example: with LOGOUT_JUST_CLOSESERVICE, success reaches exitApp, which skips the exit
    	// broadcast and only ends the logout; a timeout (false) ends it directly.
    	if(wlanLoggedOut){
    		exitApp();
    	}else {
    		endLogout();
		}
    }

    
    private static synchronized void exitApp() {
    	if (shouldExitApp()) {
			BroadcastUtils.sendBroadcastWithPermission("exit_app_broadcast");
		}
		endLogout();
	}

	private static synchronized void endLogout() {
		VersionLog.logDebug("LogoutTool", "end logout");
		wlanLoggedOut = null;
		callback = null;
		logoutType = null;
		cancelTimeout();
		unregisterWlanReceiver();
	}

	/**
	 * Called by the receiver on its result, and at the end of a logout that timed out without one.
	 */
	static synchronized void unregisterWlanReceiver() {
		if (wlanReceiver != null) {
			BroadcastUtils.unregisterReceiver(wlanReceiver);
			wlanReceiver = null;
		}
	}
    
	private static synchronized void startTimeout() {
		cancelTimeout();
		timeoutTimer = new Timer();
		// 5 * 60 * 1000 ms = 300000 ms, five minutes.
		timeoutTimer.schedule(new LogoutTimeoutTask(), 5 * 60 * 1000L);
	}
    
	private static synchronized void cancelTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}
	
	private static synchronized boolean shouldExitApp() {
		return LogoutTool.logoutType != LogoutType.LOGOUT_JUST_CLOSESERVICE;
	}

}
