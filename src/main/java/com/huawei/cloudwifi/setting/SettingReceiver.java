/*
 * Refreshes the settings activity's account text whenever a broadcast reaches this receiver. The
 * refresh is skipped while accountNumText is still null.
 */
package com.huawei.cloudwifi.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SettingReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    SettingReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (activity.accountNumText != null) {
            activity.refreshAccountText();
        }
    }
}
