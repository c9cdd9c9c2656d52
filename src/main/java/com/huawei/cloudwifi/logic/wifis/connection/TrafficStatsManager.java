package com.huawei.cloudwifi.logic.wifis.connection;

import android.util.Log;

import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Three long counters stored under fixed keys. buildTrafficPriceParams sends the second as used
 * flow and the first as doubt flow.
 */
public abstract class TrafficStatsManager extends InfoManager {
    public static void setFirstTraffic(long fstTraffic) {
        putLong("trafficstaticmgr001", fstTraffic);
    }

    public static void setSecondTraffic(long sndTraffic) {
        putLong("trafficstaticmgr002", sndTraffic);
    }

    public static void setThirdTraffic(long thrTraffic) {
        putLong("trafficstaticmgr003", thrTraffic);
    }

    public static long getFirstTraffic() {
        return getLong("trafficstaticmgr001");
    }

    public static long getSecondTraffic() {
        return getLong("trafficstaticmgr002");
    }

    public static long getThirdTraffic() {
        return getLong("trafficstaticmgr003");
    }

    public static void clearTraffic() {
        WifiUtils.logWithLevel("TSMgr", Log.INFO, "clear");
        // Removes all three counters together.
        removeKey(new String[]{"trafficstaticmgr001", "trafficstaticmgr002", "trafficstaticmgr003"});
    }
}
