/*
 * Reacts to the account-initialised broadcast by reporting a pending push token. It acts only when
 * the account is ready and the in-memory token is non-empty and differs from the saved one. It
 * then hands the token to PushMsgManager.dispatchDeviceToken, which repeats these checks before
 * starting the upload thread.
 */
package com.huawei.cloudwifi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class PushInitATOkReceiver extends BroadcastReceiver {

    /**
     * Eager singleton; the private constructor keeps this the only instance, so it can be
     * unregistered by reference.
     */
    private static final PushInitATOkReceiver instance = new PushInitATOkReceiver();

    private PushInitATOkReceiver() {
    }

    public static synchronized PushInitATOkReceiver getInstance() {
        return instance;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ((intent == null)
                || !"broadcast_init_account_on_responsed".equals(intent.getAction())) {
            // Intent error
            return;
        }
        AccountManager.getInstance();
        // If the account is not ready, the broadcast is dropped. The token stays in memory until a
        // later trigger sends it.
        if (!AccountManager.isAccountReady()) {
            return;
        }
        VersionLog.logInfo("PushInitATOkReceiver",
                "<an> PushInitATOkReceiver receive the init Account broadcast...");
        // Comparing with the saved token avoids re-sending a token the server has already
        // accepted.
        if (!TextUtils.isEmpty(PushUtils.getToken())
                && !PushUtils.getToken().equals(PushUtils.loadSavedToken())) {
            VersionLog.logInfo("PushInitATOkReceiver", "<an> PushInitATOkReceiver send pushToken to server...");
            PushMsgManager.getInstance().dispatchDeviceToken(PushUtils.getToken());
        }
    }
}
