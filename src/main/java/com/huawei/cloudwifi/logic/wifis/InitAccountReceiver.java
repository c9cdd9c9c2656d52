/*
 * Listens for the init-account response broadcast and, when the response code extra is 0, asks
 * ResConfManager to update its resource configuration.
 */
package com.huawei.cloudwifi.logic.wifis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.cloudwifi.logic.resconf.ResConfManager;
import com.huawei.cloudwifi.util.WifiUtils;

final class InitAccountReceiver extends BroadcastReceiver {

    final WifiLogic owner;

    InitAccountReceiver(WifiLogic owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        WifiUtils.logWithLevel("WL", Log.INFO, "OR:" + action);
        if ("broadcast_init_account_on_responsed".equals(action)) {
            // The extra defaults to -1 when missing, so only an explicit 0 triggers the update and
            // any other code is ignored.
            if (intent.getIntExtra("broadcast_init_account_on_responsed", -1) == 0) {
                ResConfManager.getInstance().requestUpdate();
            }
        }
    }
}
