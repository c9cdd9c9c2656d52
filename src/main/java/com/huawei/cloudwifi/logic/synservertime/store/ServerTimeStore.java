/*
 * Persists, through InfoManager keys, the three longs the sync logic shares across runs: the last
 * server time, the elapsedRealtime when it was fetched, and the stamp of the latest scheduled
 * alarm. Callers treat a loaded 0 as nothing stored.
 */
package com.huawei.cloudwifi.logic.synservertime.store;

import com.huawei.cloudwifi.been.InfoManager;

public abstract class ServerTimeStore extends InfoManager {
    public static void saveServerTime(long time) {
        putLong("serverTime0001", time);
    }

    public static void saveElapsedTime(long time) {
        putLong("serverTime0002", time);
    }

    public static void saveAlarmTime(long time) {
        putLong("serverTime0003", time);
    }

    public static long loadServerTime() {
        return getLong("serverTime0001");
    }

    public static long loadElapsedTime() {
        return getLong("serverTime0002");
    }

    public static long loadAlarmTime() {
        return getLong("serverTime0003");
    }

}
