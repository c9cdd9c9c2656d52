/*
 * When a different-day broadcast arrives and the account is ready, starts AdvsDifferentDayTask on
 * a new thread. The receiver is a single instance reached through getInstance, and the task
 * receives that instance.
 */
package com.huawei.cloudwifi.ads.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

public class AdvsDifferentDayReceiver extends BroadcastReceiver {
    private static final AdvsDifferentDayReceiver instance = new AdvsDifferentDayReceiver();

    private AdvsDifferentDayReceiver() {
    }

    public static AdvsDifferentDayReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "differentDayBroadCast".equals(intent.getAction())) {
            // The result of getInstance is discarded. The readiness check comes from the static
            // isAccountReady.
            AccountManager.getInstance();
            if (AccountManager.isAccountReady()) {
                AdvLogger.logInfo("AdvsDifferentDayReceiver", "AdvsDifferentDayReceiver receive broadcast...");
                // The work runs on a separate thread, so onReceive returns without waiting for the
                // delayed refresh.
                new Thread(new AdvsDifferentDayTask(this)).start();
            }
        }
    }
}
