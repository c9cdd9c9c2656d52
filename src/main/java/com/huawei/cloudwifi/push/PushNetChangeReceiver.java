/*
 * Listens for connectivity changes while the app still has no push token. Each change with no
 * token asks the push agent for one. Once a token exists, the next change unregisters this
 * receiver from NetworkListenManager. PushTimeReceiver registers it, and the single instance lets
 * the same object be unregistered.
 */
package com.huawei.cloudwifi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushManager;
import com.huawei.cloudwifi.network.NetworkListenManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.VersionLog;

/**
 * is a broadcast to receive network broadcast.
 */
public final class PushNetChangeReceiver extends BroadcastReceiver {

    private static final PushNetChangeReceiver instance = new PushNetChangeReceiver();

    private PushNetChangeReceiver() {
    }

    public static synchronized PushNetChangeReceiver getInstance() {
        return instance;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ((intent == null)
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Intent error
            return;
        }
        VersionLog.logInfo("PushNetChangReceiver",
                "<an> receiver the push network change broadcast...");
        // An empty in-memory token also covers the state after a successful upload, which clears
        // it, so a later network change can request a token again.
        if (TextUtils.isEmpty(PushUtils.getToken())) {
            // request the Token
            VersionLog.logInfo("PushNetChangReceiver",
                    "<an> network change broadcast request Token...");
            // The token arrives asynchronously through PushMsgReceiver.onToken, not as a return
            // value here.
            PushManager.requestToken(AppContext.getContext());
        } else {
            // release the NetWork
            VersionLog.logInfo("PushNetChangReceiver",
                    "<an> network change broadcast unRegister: "
                            + (NetworkListenManager.getInstance() != null ? NetworkListenManager
                                    .getInstance().unregisterListener(instance) : false));
        }

    }
}
