/*
 * Sends traffic-account debug lines to CloudLogger under fixed tags, with each text prefixed by
 * the caller's flag and " -> ".
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import com.huawei.cloudwifi.logger.CloudLogger;

public abstract class TrafficLog {
    private static final String TAG = "LibV1.0.1";
    private static final String TRAFFIC_LOG = "TrafficAccountLog";

    public static void log(String outfuncFlag, String logText) {
        CloudLogger.debug(TAG, TRAFFIC_LOG, outfuncFlag + " -> " + logText);
    }
}
