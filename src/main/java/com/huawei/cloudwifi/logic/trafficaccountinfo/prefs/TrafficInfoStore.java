package com.huawei.cloudwifi.logic.trafficaccountinfo.prefs;

import com.huawei.cloudwifi.been.InfoManager;

/**
 * Static accessors over InfoManager storage. Each value lives under a fixed key, so renaming a key
 * loses whatever was stored under the old one.
 */
public abstract class TrafficInfoStore extends InfoManager {

    public static void setLastTime(long id) {
        putLong("trafficinfo0009", id);
    }

    public static void setStartTime(long startTime) {
        putLong("trafficinfo0007", startTime);
    }

    public static void setSessionFlag(boolean flag) {
        putBoolean("trafficinfo0010", flag);
    }

    public static void setFirstCount(int count) {
        putInt("trafficinfo0004", count);
    }

    public static void setSecondCount(int count) {
        putInt("trafficinfo0005", count);
    }

    public static void setThirdCount(int count) {
        putInt("trafficinfo0006", count);
    }

    public static void setLevel(int level) {
        putInt("trafficinfo0001", level);
    }

    /**
     * Stores the message under the same key that getSessionId reads back.
     */
    public static void parseStoredInt(String message) {
        putString("trafficinfo0003", message);
    }

    public static void setStatus(int status) {
        putInt("trafficinfo0002", status);
    }

    public static boolean isSessionFlag() {
        return readBoolean("trafficinfo0010");
    }

    public static long getLastTime() {
        return getLong("trafficinfo0009");
    }

    public static boolean isOverLimit() {
        return readBoolean("trafficinfo0008");
    }

    /**
     * This class offers no way to clear the flag once it is set.
     */
    public static void setOverLimit() {
        putBoolean("trafficinfo0008", true);
    }

    public static String getSessionId() {
        return getDecryptedString("trafficinfo0003");
    }

    public static long getStartTime() {
        return getLong("trafficinfo0007");
    }

    public static int getFirstCount() {
        return readInt("trafficinfo0004");
    }

    public static int getSecondCount() {
        return readInt("trafficinfo0005");
    }

    public static String getSecondText() {
        return getDecryptedString("trafficinfo0005");
    }

    public static int getLevel() {
        return readInt("trafficinfo0001");
    }

    public static int getStatus() {
        return readInt("trafficinfo0002");
    }
}
