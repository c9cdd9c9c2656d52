/*
 * Refreshes WlanDayLeftActivity whenever a traffic-account update is broadcast. It re-reads the
 * cached DayConsume through getCacheLeftTime, which posts the value to the activity's handler.
 * Null intents and other actions are ignored.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class TrafficInfoReceiver extends BroadcastReceiver {
    final WlanDayLeftActivity activity;

    TrafficInfoReceiver(WlanDayLeftActivity dayLeftActivity) {
        this.activity = dayLeftActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            VersionLog.logDebug("WlanDayLeftActivity", "mReceiver action:" + action);
            if ("trafficAccountInfoUpted".equals(action)) {
                activity.getCacheLeftTime();
            }
        }
    }
}
