/*
 * Passes the local connect broadcast on to IpassAuthenticator.checkUpdate, which decides whether a
 * configuration update is due; the authenticator registers this receiver in its constructor.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectReceiver extends BroadcastReceiver {
    final IpassAuthenticator ipassAuthenticator;

    ConnectReceiver(IpassAuthenticator ipassAuthenticator) {
        super();
        this.ipassAuthenticator = ipassAuthenticator;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && "broadcast_connect_tserice".equals(intent.getAction())) {
            ipassAuthenticator.checkUpdate();
        }
    }
}
