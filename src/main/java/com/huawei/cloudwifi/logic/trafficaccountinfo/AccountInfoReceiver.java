/*
 * Restarts the traffic account query once the account is set up. It acts only on the account-init
 * response broadcast, and only if AccountManager reports the account ready. Other actions are just
 * logged.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.account.AccountManager;

final class AccountInfoReceiver extends BroadcastReceiver {
    final TrafficAccountManager owner;

    AccountInfoReceiver(TrafficAccountManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TrafficLog.log("TRAAIL", "OR:" + action);
        if ("broadcast_init_account_on_responsed".equals(action) && AccountManager.getInstance().isAccountReady()) {
            TrafficLog.log("TRAAIL", "accountReceiver");
            this.owner.requeryAll();
        }
    }
}
