/*
 * On any broadcast it receives, notifies MainActivity through onAppMarketJump and then asks
 * AppMarketManager to open the app market from that activity; the intent's action and extras are
 * not checked.
 */
package com.huawei.cloudwifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.appmarket.AppMarketManager;

final class AppMarketReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AppMarketReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.onAppMarketJump();
        AppMarketManager.getInstance();
        AppMarketManager.jumpToAppMarket(this.activity);
    }
}
