/*
 * Accumulates non-mobile byte counts into TrafficStatsManager while WifiPrefs reports counting
 * active. Each call compares the current counter with a stored baseline, adds the difference to
 * the used flow and moves the baseline forward. The first call only stores a baseline.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.net.TrafficStats;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.TrafficStatsManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.WifiUtils;

public class TrafficCounterTask {
    private static TrafficCounterTask instance = null;

    public static TrafficCounterTask getInstance() {
        TrafficCounterTask trafficCounterTask;
        synchronized (TrafficCounterTask.class) {
            if (instance == null) {
                instance = new TrafficCounterTask();
            }
            trafficCounterTask = instance;
        }
        return trafficCounterTask;
    }

    /**
     * Synchronized so that concurrent calls cannot read the same baseline and add the same bytes
     * twice. With exceptionFinish the delta is also added to the doubt flow.
     */
    public final synchronized void updateTraffic(boolean exceptionFinish) {
        // Does nothing while counting is off, leaving baseline and totals untouched.
        if (!WifiPrefs.isTrafficCounting()) {
            WifiUtils.logWithLevel("TraSTsk", Log.INFO, "d e 1.0");
        } else {
            long last = TrafficStatsManager.getTrafficBaseline();
            // Non-mobile (WLAN) bytes: total traffic minus mobile traffic
            long current = (TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes()) - (TrafficStats.getMobileTxBytes() + TrafficStats.getMobileRxBytes());
            WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d l:" + last + " c:" + current + " ef:" + exceptionFinish);
            long totalTraffic;
            // A baseline of zero or less counts as unset. The current value is stored without
            // adding anything, e.g. baseline 0 and current 7000 store 7000 and add no bytes.
            if (last <= 0) {
                TrafficStatsManager.setTrafficBaseline(current);
                WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d e 2.0:" + current);
            } else {
                long dValue = current - last;
                WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d tt:" + dValue);
                // A negative delta is dropped here, but the baseline still moves to current below.
                // A positive delta goes to both totals: last 1000 and current 1500 add 500 to the
                // doubt flow and 500 to the used flow.
                if (exceptionFinish) {
                    if (dValue < 0) {
                        WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d e 3.0 err:" + dValue);
                    } else {
                        long lastSessionExcep = TrafficStatsManager.getDoubtFlow();
                        WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d lse:" + lastSessionExcep);
                        TrafficStatsManager.setDoubtFlow(lastSessionExcep + dValue);
                        totalTraffic = TrafficStatsManager.getUsedFlow();
                        WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d lsne:" + totalTraffic);
                        TrafficStatsManager.setUsedFlow(totalTraffic + dValue);
                    }
                } else {
                    // Here only the used flow grows. For example, last 5000 and current 800 add
                    // 800, not -4200.
                    totalTraffic = TrafficStatsManager.getUsedFlow();
                    WifiUtils.logWithLevel("TraSTsk", Log.DEBUG, "d lsne:" + totalTraffic);
                    // Counters were reset (e.g. after reboot): count from zero
                    if (current < last) {
                        TrafficStatsManager.setUsedFlow(current + totalTraffic);
                    } else {
                        TrafficStatsManager.setUsedFlow(totalTraffic + dValue);
                    }
                }
                // Runs in every branch that had a baseline, so the next call counts only bytes
                // seen after this one.
                TrafficStatsManager.setTrafficBaseline(current);
            }
        }
    }
}
