/*
 * Sends the user from WlanDayLeftActivity's free-time row to the app market, and passes the
 * activity as the context for the jump.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.view.View;

import com.huawei.cloudwifi.appmarket.AppMarketManager;

final class FreeTimeClickListener implements View.OnClickListener {
    final WlanDayLeftActivity activity;

    FreeTimeClickListener(WlanDayLeftActivity wlanDayLeftActivity) {
        activity = wlanDayLeftActivity;
    }

    @Override
    public final void onClick(View v) {
        AppMarketManager.getInstance();
        AppMarketManager.jumpToAppMarket(this.activity);
    }
}
