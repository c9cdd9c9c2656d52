/*
 * Turns system Wi-Fi state broadcasts into events on the manager's state machine. When idle,
 * WifiSearchState answers event 1 by choosing its next state from the current scan results.
 * WifiReceiverManager registers this receiver with the main group, so it listens only while that
 * group is registered.
 */
package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

final class WifiStateChangedReceiver extends BroadcastReceiver {
    final WifiReceiverManager manager;

    WifiStateChangedReceiver(WifiReceiverManager wifiReceiverManager) {
        this.manager = wifiReceiverManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "wifiStateChangedReceiver");
        // The action check stops any other intent delivered here from being read as a state
        // change.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as 0 and matches neither branch. WIFI_STATE_DISABLED and
            // WIFI_STATE_ENABLED map to events 2 and 1. Other states send no event.
            int intExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "OR ws: " + intExtra);
            if (WifiManager.WIFI_STATE_DISABLED == intExtra) {
                this.manager.getStateMachine().sendMessage(2);
            } else if (WifiManager.WIFI_STATE_ENABLED == intExtra) {
                this.manager.getStateMachine().sendMessage(1);
            }
        }
    }
}
