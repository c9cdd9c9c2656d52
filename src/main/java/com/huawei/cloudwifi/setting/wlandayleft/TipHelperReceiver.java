/*
 * Receives broadcasts for WlanDayLeftTipHelper and keeps its tip views in step. A traffic-info
 * update marked as first turns the stored tip flag on and refreshes visibility. An account update
 * only refreshes visibility, because account readiness is the other half of the show condition.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class TipHelperReceiver extends BroadcastReceiver {
    final WlanDayLeftTipHelper tipHelper;

    TipHelperReceiver(WlanDayLeftTipHelper helper) {
        tipHelper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            VersionLog.logDebug("WlanDayLeftTipHelper", "BroadcastReceiver intent is null. ");
            return;
        }
        String action = intent.getAction();
        VersionLog.logInfo("WlanDayLeftTipHelper", "BroadcastReceiver intent action:" + action);
        if ("trafficAccountInfoUpted".equals(action)) {
            // Defaults to false, so updates without this extra never turn the tip on.
            boolean isFirst = intent.getBooleanExtra("isFirst", false);
            VersionLog.logInfo("WlanDayLeftTipHelper", "BroadcastReceiver isFirst:" + isFirst + "|tipViews.length:" + tipHelper.tipViews.size());
            if (isFirst) {
                VersionLog.logInfo("WlanDayLeftTipHelper", "setTipShow");
                // commit stores the flag before updateTipVisibility reads it back on the next
                // line.
                WlanDayLeftTipHelper.getPrefs().edit().putBoolean("wlanDayLefttip_state", true).commit();
                tipHelper.updateTipVisibility();
            }
        } else if ("broadcast_HWAccountUpdate".equals(action)) {
            tipHelper.updateTipVisibility();
        }
    }
}
