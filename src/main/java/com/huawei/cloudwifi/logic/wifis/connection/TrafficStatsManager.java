/*
 * Holds three long traffic counters in the inherited InfoManager store, one fixed key each.
 * Setters and getters map directly onto putLong and getLong, and clearTraffic deletes all three
 * keys in one removeKey call.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.util.Log;

import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Three long counters stored under fixed keys: the used and doubt flow that
 * buildTrafficPriceParams sends, and the byte count TrafficCounterTask measures from.
 */
public abstract class TrafficStatsManager extends InfoManager {
    /**
     * Each setter stores the given value as is, without adding to the old value, so callers must
     * pass the full running total.
     */
    public static void setDoubtFlow(long doubtFlow) {
        putLong("trafficstaticmgr001", doubtFlow);
    }

    public static void setUsedFlow(long usedFlow) {
        putLong("trafficstaticmgr002", usedFlow);
    }

    public static void setTrafficBaseline(long baseline) {
        putLong("trafficstaticmgr003", baseline);
    }

    public static long getDoubtFlow() {
        return getLong("trafficstaticmgr001");
    }

    public static long getUsedFlow() {
        return getLong("trafficstaticmgr002");
    }

    public static long getTrafficBaseline() {
        return getLong("trafficstaticmgr003");
    }

    public static void clearTraffic() {
        WifiUtils.logWithLevel("TSMgr", Log.INFO, "clear");
        removeKey(new String[]{"trafficstaticmgr001", "trafficstaticmgr002", "trafficstaticmgr003"});
    }
}
