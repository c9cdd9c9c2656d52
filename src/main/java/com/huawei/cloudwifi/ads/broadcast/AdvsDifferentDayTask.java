/*
 * Waits for a random delay and then refreshes advert data. AdvsDifferentDayReceiver starts it on
 * its own thread.
 */
package com.huawei.cloudwifi.ads.broadcast;

import com.huawei.cloudwifi.ads.AdvertisementUtils;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

import java.security.SecureRandom;

final class AdvsDifferentDayTask implements Runnable {
    final AdvsDifferentDayReceiver receiver;

    AdvsDifferentDayTask(AdvsDifferentDayReceiver advsDifferentDayReceiver) {
        this.receiver = advsDifferentDayReceiver;
    }

    @Override
    public final void run() {
        AdvLogger.logInfo("AdvsDifferentDayReceiver", "AdvsDifferentDayReceiver enter...");
        // nextFloat lies in [0,1), so the delay is between 0 and just under 1,000,000 ms. For
        // example, 0.25 gives 250,000 ms.
        long sleeptime = (long) (new SecureRandom().nextFloat() * 1000000.0f);
        try {
            Thread.sleep(sleeptime);
        } catch (InterruptedException e) {
            AdvLogger.logError("AdvsDifferentDayReceiver", "SecureRandom error:" + e.getMessage());
        }
        AdvertisementUtils.updateAdvsData();
    }
}
