/*
 * Listens for the advert-resource-config-updated broadcast and chooses an action based on
 * AdvUtils.getSupportAdvTag. A tag of 0 starts the advert init thread, 1 refreshes advert data,
 * and any other value is only logged. The receiver exists as a single instance, reached through
 * getInstance.
 */
package com.huawei.cloudwifi.ads.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.ads.AdvertisementUtils;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.AdvUtils;

public class AdvsConfVersionReceiver extends BroadcastReceiver {
    private static final AdvsConfVersionReceiver instance = new AdvsConfVersionReceiver();

    private AdvsConfVersionReceiver() {
    }

    public static AdvsConfVersionReceiver getInstance() {
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are null or carry any other action are ignored.
        if (intent != null && "advsResConfigInfoUpdated".equals(intent.getAction())) {
            int supNum = AdvUtils.getSupportAdvTag();
            AdvLogger.logInfo("AdvsConfVersionReceiver", "AdvsConfVersionReceiver enter supNum: " + supNum);
            if (supNum == 0) {
                AdvertisementUtils.startAdvsInitThread();
            } else if (1 == supNum) {
                AdvertisementUtils.updateAdvsData();
            }
        }
    }
}
