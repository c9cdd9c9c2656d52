/*
 * Receives the broadcast that the fragment registers through a context registration and forces a
 * refresh of the day's traffic consumption when the intent reports gift time.
 */
package com.huawei.cloudwifi.wlan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.util.log.VersionLog;

final class MarketReceiver extends BroadcastReceiver
{
    final TabWlanFragment fragment;
    
    MarketReceiver(final TabWlanFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        VersionLog.logDebug("TabWlanFragment", "marketReceiver");
        int giftTime = intent.getIntExtra("giftTime", 0);
        VersionLog.logDebug("TabWlanFragment", "marketReceiver giftTime:" + giftTime);
        // A missing extra reads as 0, so only a positive gift time triggers the refresh; the true
        // flag here differs from the false passed by the fragment's own day-change refresh.
        if (giftTime > 0)
        {
            TrafficAccountManager.getInstance().refreshDayConsume(true);
        }
    }
}
