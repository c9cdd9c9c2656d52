/*
 * Refreshes language resource info through ResLangManager when a broadcast arrives and the active
 * network is a connected Wi-Fi network, but only if the user has allowed the privacy terms and the
 * background service.
 */
package com.huawei.cloudwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.NetworkUtil;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final UiApplication application;

    NetworkChangeReceiver(UiApplication application) {
        this.application = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // The intent's content is ignored and the active network is queried fresh, so any
            // broadcast this receiver gets triggers the check.
            NetworkInfo info = NetworkUtil.getActiveNetworkInfo();
            if (UiUtils.isAllowPrivacy() && UiUtils.isAllowBackgroundService() && info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                ResLangManager.getInstance().refreshResInfo();
            }
        }
    }
}
