/*
 * Turns four app-local broadcasts into state machine events. A SIM country change becomes event 9,
 * a login status change event 8, an access point update event 3 and an init notification event 11.
 * WifiReceiverManager.registerReceivers subscribes it to exactly these actions. Each matched
 * action is logged through VersionLog or WifiUtils, and any other action is ignored.
 */
package com.huawei.cloudwifi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class SystemEventReceiver extends BroadcastReceiver {
    final WifiReceiverManager manager;

    SystemEventReceiver(WifiReceiverManager wifiReceiverManager) {
        this.manager = wifiReceiverManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "wifiStateChangedReceiver");
        if ("t_sim_country_changed".equals(intent.getAction())) {
            // Logs the region that PositionUtil reports at the moment the broadcast arrives.
            VersionLog.logInfo(this.manager.getLogTag(), this.manager.getLogTag() + "sim state changed p:" + PositionUtil.getRegion());
            this.manager.getStateMachine().sendMessage(9);
        } else if ("LoginStatusBroadCastAction".equals(intent.getAction())) {
            VersionLog.logInfo(this.manager.getLogTag(), this.manager.getLogTag() + "<account> broad:" + intent.getAction());
            WifiUtils.logWithLevel(this.manager.getLogTag(), Log.INFO, "login状态发生变化");
            this.manager.getStateMachine().sendMessage(8);
        } else if ("t_access_point_updated".equals(intent.getAction())) {
            // Access point updates are dropped while WifiPrefs reports suspension, the same rule
            // the scan-result receiver applies.
            if (!WifiPrefs.isSuspended()) {
                this.manager.getStateMachine().sendMessage(3);
            }
        } else if ("t_init_notify".equals(intent.getAction())) {
            VersionLog.logInfo(this.manager.getLogTag(), this.manager.getLogTag() + " INIT_NOTIFY");
            this.manager.getStateMachine().sendMessage(11);
        }
    }
}
