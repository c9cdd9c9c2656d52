/*
 * Forwards Wi-Fi scan-result broadcasts to the manager's state machine as event 3 while WifiPrefs
 * does not report suspension. WifiReceiverManager adds and removes it through registerScanResults
 * and unregisterScanResults.
 */
package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.WifiUtils;

final class ScanResultReceiver extends BroadcastReceiver {
    final WifiReceiverManager manager;

    ScanResultReceiver(WifiReceiverManager wifiReceiverManager) {
        this.manager = wifiReceiverManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "scanResultReceiver");
        // Suspension is rechecked on each broadcast because it may begin after registerScanResults
        // has let the receiver in.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) && !WifiPrefs.isSuspended()) {
            this.manager.getStateMachine().sendMessage(3);
        }
    }
}
