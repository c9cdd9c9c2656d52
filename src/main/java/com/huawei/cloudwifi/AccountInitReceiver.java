/*
 * Handles the account-initialization response broadcast for MainActivity. A result extra of 0
 * reports success to the activity and, when its refreshOnAccountInit flag is set, refreshes all
 * startup data through AppStartup; any other value reports failure.
 */
package com.huawei.cloudwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.startup.AppStartup;

final class AccountInitReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AccountInitReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "broadcast_init_account_on_responsed".equals(intent.getAction())) {
            // The default of 2 means a missing extra counts as failure, the same as any nonzero
            // code.
            if (intent.getIntExtra("broadcast_init_account_on_responsed", 2) == 0) {
                this.activity.onAccountInitResult(true);
                if (this.activity.refreshOnAccountInit) {
                    AppStartup startup = AppStartup.getInstance(this.activity);
                    if (startup != null) {
                        startup.refreshAll();
                        return;
                    }
                    return;
                }
                return;
            }
            this.activity.onAccountInitResult(false);
        }
    }
}
