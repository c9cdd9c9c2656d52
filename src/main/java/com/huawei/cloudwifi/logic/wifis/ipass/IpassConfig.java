/*
 * Stores the update bookkeeping in InfoManager: the time of the last successful configuration
 * update and the current configuration version.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import com.huawei.cloudwifi.been.InfoManager;

public abstract class IpassConfig extends InfoManager {

    private final static String IPASS_APS_VER = "IPV0001";

    public static void setLastUpdateTime(long val) {
        putLong("IPU0002", val);
    }

    public static void setConfigVersion(int val) {
        putInt(IPASS_APS_VER, val);
    }

    public static long getLastUpdateTime() {
        return getLong("IPU0002");
    }

    public static int getConfigVersion() {
        // A stored 0 counts as unset and is replaced by the fixed default, so a version of 0
        // written by UpdateThread reads back as that default.
        int vr = readInt(IPASS_APS_VER);
        if (vr == 0) {
            vr = 12271;
        }
        return vr;
    }
}
