/*
 * Listens on the app-local broadcast channel and steers the shared WifiReceiverManager.
 * "re_unre_gist_broadcast" re-evaluates shouldRegisterReceivers and registers or unregisters the
 * main receivers. "refreshArea" posts event 9 to the state machine, but only if those receivers
 * are currently unregistered.
 */
package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

final class LocalRefreshReceiver extends BroadcastReceiver {
    final WifiReceiverManager manager;

    LocalRefreshReceiver(WifiReceiverManager wifiReceiverManager) {
        this.manager = wifiReceiverManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "reUnreLocalReceiver:" + intent.getAction());
        if ("re_unre_gist_broadcast".equals(intent.getAction())) {
            if (this.manager.shouldRegisterReceivers()) {
                this.manager.registerReceivers();
            } else {
                this.manager.unregisterReceivers();
            }
        } else if ("refreshArea".equals(intent.getAction())) {
            WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "receiverRegisted:" + this.manager.receiverRegistered);
            // The flag is read at delivery time, so a "refreshArea" sent by cancelRefresh while
            // registered acts only if the receivers were dropped in the meantime.
            if (!this.manager.receiverRegistered) {
                this.manager.getStateMachine().sendMessage(9);
            }
        }
    }
}
