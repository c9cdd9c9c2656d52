/*
 * Receives account broadcasts for LoginStatusManager and logs each action. After any non-null
 * intent it asks the manager to recompute its status and rebroadcast it if it changed.
 */
package com.huawei.cloudwifi.logic.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class AccountBroadcastReceiver extends BroadcastReceiver {
    final LoginStatusManager manager;

    AccountBroadcastReceiver(LoginStatusManager loginStatusManager) {
        this.manager = loginStatusManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("broadcast_HWAccountUpdate".equals(action)) {
                VersionLog.logInfo("LoginStatus", "hwAccount login rst:" + AccountManager.getInstance().hasHWAccountLogined());
            } else if ("broadcast_init_account_on_responsed".equals(action)) {
                // An extra of 5 marks the service unsupported; a missing extra reads as 2 and
                // leaves the flag as it was, so this branch can set the flag but never clears it.
                if (intent.getIntExtra("broadcast_init_account_on_responsed", 2) == 5) {
                    this.manager.unsupported = true;
                }
                VersionLog.logInfo("LoginStatus", "on responsed isUnSupport:" + this.manager.unsupported);
            } else if ("broadcast_logout_account".equals(action)) {
                VersionLog.logInfo("LoginStatus", "logout for isCurClientAction:" + intent.getBooleanExtra("isCurClientAction", false));
            } else {
                VersionLog.logDebugOnly("LoginStatus", "unKnown action:" + action);
            }
            // Runs for every action, known or not, so a status change inside AccountManager is
            // picked up whatever broadcast triggered it.
            this.manager.broadcastStatus();
        }
    }
}
