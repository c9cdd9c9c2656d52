/*
 * Listens for the account-initialization response broadcast. Once the account reports ready, it
 * asks the shared SyncTimeManager to fetch server time on a background thread; SyncTimeManager
 * registers this receiver in its constructor.
 */
package com.huawei.cloudwifi.logic.synservertime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.account.AccountManager;

/**
 * 账号相关广播
 */
final class AccountReceiver extends BroadcastReceiver {
    final SyncTimeManager manager;

    AccountReceiver(SyncTimeManager stm) {
        manager = stm;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SyncLog.info("SynSerTime", "OR:" + action);
        // 初始化成功
        if ("broadcast_init_account_on_responsed".equals(action)) {
            AccountManager.getInstance();
            // Other actions and a not-ready account are ignored, so the fetch waits for the next
            // account broadcast.
            if (AccountManager.isAccountReady()) {
                SyncLog.info("SynSerTime", "OR : updateServerTime");
                manager.updateServerTime();
            }
        }
    }
}
