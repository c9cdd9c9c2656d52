package com.huawei.cloudwifi.logic.trafficaccountinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.prefs.TrafficInfoStore;
import com.huawei.cloudwifi.util.BroadcastUtils;

final class DifferentDayReceiver extends BroadcastReceiver {
    final TrafficAccountManager owner;

    DifferentDayReceiver(TrafficAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TrafficLog.log("TRAAIL", "differentDayReceiver");
        // On a day change this sets the day-changed flag and asks for an account refresh, but only
        // while isInfo004() is false. updateDayConsume clears the flag.
        if (!InfoManager.isInfo004()) {
            TrafficInfoStore.setDayChanged(true);
            BroadcastUtils.sendLocalBroadcast("refreshAccountOnResume");
        }
    }
}
