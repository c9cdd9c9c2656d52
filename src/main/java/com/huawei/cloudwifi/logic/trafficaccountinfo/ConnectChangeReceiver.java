/*
 * Registered after a failed account fetch. Any connectivity broadcast reruns requeryAll, and
 * saveResult unregisters the receiver after the next result.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectChangeReceiver extends BroadcastReceiver {
    final TrafficAccountManager owner;

    ConnectChangeReceiver(TrafficAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TrafficLog.log("TRAAIL", "connectChangeReceiver");
        this.owner.requeryAll();
    }
}
