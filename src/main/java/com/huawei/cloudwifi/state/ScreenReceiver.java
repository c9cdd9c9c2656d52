/*
 * Ties scan-result listening to the screen. Screen-on registers the scan receiver through the
 * manager and immediately posts event 3, and screen-off unregisters it again.
 */
package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

final class ScreenReceiver extends BroadcastReceiver {
    final WifiReceiverManager manager;

    ScreenReceiver(WifiReceiverManager wifiReceiverManager) {
        this.manager = wifiReceiverManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "ON or OFF: " + intent.getAction());
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            this.manager.registerScanResults();
            // Event 3 is posted even when registerScanResults skipped registration because
            // WifiPrefs reports suspension.
            this.manager.getStateMachine().sendMessage(3);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            this.manager.unregisterScanResults();
        }
    }
}
