/*
 * Starts a server-time refresh on every connectivity change; UpdateTask registers this receiver
 * only after a failed fetch, and applyServerTime unregisters it after a success.
 */
package com.huawei.cloudwifi.logic.synservertime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络状态变化广播
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    final SyncTimeManager manager;

    ConnectivityReceiver(SyncTimeManager stm) {
        this.manager = stm;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SyncLog.debug("SynSerTime", "receiver");
        manager.updateServerTime();
    }
}
