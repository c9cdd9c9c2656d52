/*
 * Refreshes advert data when the account-init-response broadcast arrives. The receiver is one
 * shared instance reached through getInstance, and the refresh runs directly in onReceive.
 */
package com.huawei.cloudwifi.ads.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.ads.AdvertisementUtils;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

public class AdvsInitOkReceiver extends BroadcastReceiver {
    private static final AdvsInitOkReceiver instance = new AdvsInitOkReceiver();

    private AdvsInitOkReceiver() {
    }

    public static AdvsInitOkReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored, so only this one action starts a refresh.
        if (intent != null && "broadcast_init_account_on_responsed".equals(intent.getAction())) {
            AdvLogger.logInfo("AvdsInitOkReceiver", "AvdsInitOkReceiver receive the init Account broadcast...");
            AdvertisementUtils.updateAdvsData();
        }
    }
}
