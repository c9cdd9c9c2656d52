/*
 * Reacts to the two connection broadcasts: a connect notice runs ConnectionLogic.onConnected, and
 * a disconnect notice stops the real-time alarm in StaticConnectionChangeReceiver. Other actions
 * are only logged.
 */
package com.huawei.cloudwifi.logic.wifis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.util.WifiUtils;

final class ConnectionReceiver extends BroadcastReceiver {

    final WifiLogic owner;

    ConnectionReceiver(WifiLogic owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        WifiUtils.logWithLevel("WL", Log.INFO, "OR1:" + action);
        // Putting the constant first in equals keeps a null action from throwing; a null action
        // simply matches neither branch.
        if ("broadcast_connect_tserice".equals(action)) {
            ConnectionLogic.onConnected();
        } else if ("broadcast_disconnect_tserice".equals(action)) {
            StaticConnectionChangeReceiver.stopRealTimer();
        }
    }
}
