/*
 * Listens for the account-update broadcast for SettingItemWlanDayLeftFragment. It re-runs
 * updateItemState, so the row's enabled state and text colours follow the new account state.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class HwAccountReceiver extends BroadcastReceiver {
    final SettingItemWlanDayLeftFragment fragment;

    HwAccountReceiver(SettingItemWlanDayLeftFragment settingItemWlanDayLeftFragment) {
        this.fragment = settingItemWlanDayLeftFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored.
        if (intent != null && "broadcast_HWAccountUpdate".equals(intent.getAction())) {
            VersionLog.logDebug("SettingItemWlanDayLeftFragment", "receiver hw ac up");
            this.fragment.updateItemState();
        }
    }
}
