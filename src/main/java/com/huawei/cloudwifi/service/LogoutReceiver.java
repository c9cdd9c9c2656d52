/*
 * Handles the "logout_app" broadcast for TService. If a wifi session is still connected, it marks
 * that the app should exit once disconnected and asks the UI-thread wifi logic to disconnect.
 * Otherwise it sends the logout broadcast again and stops the service at once.
 */
package com.huawei.cloudwifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * LogoutReceiver.
 */
class LogoutReceiver extends BroadcastReceiver {
    
    final TService outerService;
    
    LogoutReceiver(TService service) {
        outerService = service;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        WifiUtils.printWifiLog("TService", "TService mLogoutReceiver onReceive");
        if (null != intent) {
            String action = intent.getAction();
            // An empty or null action and any other action are ignored, so only the logout action
            // starts either exit path.
            if (!TextUtils.isEmpty(action) && action.equals("logout_app")) {
                LogUtil.printInfoLog("TService", "LOGOUT_APP");
                if (WifiInfoMgr.isConnected()) {
                    // TService reads this flag in onDestroy to skip its self-restart, and in its
                    // BROADCAST_DISCONNECT_TSERICE branch to call exitCurrentProcess after the
                    // disconnect finishes.
                    WifiInfoMgr.setExitAfterDisconnect(true);
                    Intent criticalIntent = new Intent("UiThreadWifiLogicHandleAction");
                    criticalIntent.putExtra("disconnectWifi", true);
                    outerService.sendBroadcast(criticalIntent);
                } else {
                    WifiUtils.printWifiLog("TService", "TService mLogoutReceiver killProcess");
                    // No session is active, so there is nothing to tear down first, and the
                    // service can leave the foreground and stop itself straight away.
                    outerService.exitCurrentProcess();
                    outerService.stopForeground(false);
                    outerService.stopSelf();
                }
            }
        }
    }

}
