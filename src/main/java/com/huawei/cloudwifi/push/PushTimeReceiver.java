/*
 * Handles a single push-timer broadcast. If no token exists yet, it registers
 * PushNetChangeReceiver for connectivity changes so a token is requested when the network changes.
 * It then unregisters itself, whether or not a token exists.
 */
package com.huawei.cloudwifi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.network.NetworkListenManager;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

/**
 * is a broadcast to receive the push timer broadcast.
 */
public final class PushTimeReceiver extends BroadcastReceiver {

    private static final PushTimeReceiver instance = new PushTimeReceiver();

    private PushTimeReceiver() {
    }

    public static synchronized PushTimeReceiver getInstance() {
        return instance;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ((intent == null)
                || !"push_max_timer_receiver_action".equals(intent.getAction())) {
            // Intent error
            return;
        }
        VersionLog.logInfo("PushTimeReceiver",
                "<an> receiver the push timer broadcast...");
        if (TextUtils.isEmpty(PushUtils.getToken())) {
            // join in the netWork Task
            VersionLog.logInfo("PushTimeReceiver",
                    "<an> join in the netWork Task.");
            // Registration is skipped when a token already exists, so the network listener is
            // added only while a token is still missing.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (NetworkListenManager.getInstance() != null) {
                NetworkListenManager.getInstance().registerListener(filter,
                        PushNetChangeReceiver.getInstance());
            }
        }
        // release the timer
        BroadcastUtils.unregisterReceiver(instance);
    }
}
