package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.WifiUtils;

final class WifiStateChangedReceiver extends BroadcastReceiver {
    final WifiReceiverManager manager;

    WifiStateChangedReceiver(WifiReceiverManager wifiReceiverManager) {
        this.manager = wifiReceiverManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel(this.manager.getLogTag(), 4, "wifiStateChangedReceiver");
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction())) {
            // A missing extra reads as 0 and matches neither branch. 1 is WifiManager's
            // WIFI_STATE_DISABLED and 3 is WIFI_STATE_ENABLED, which map to events 2 and 1. Other
            // states send no event.
            int intExtra = intent.getIntExtra("wifi_state", 0);
            WifiUtils.logWithLevel(this.manager.getLogTag(), 4, "OR ws: " + intExtra);
            if (1 == intExtra) {
                this.manager.getStateMachine().sendMessage(2);
            } else if (3 == intExtra) {
                this.manager.getStateMachine().sendMessage(1);
            }
        }
    }
}
