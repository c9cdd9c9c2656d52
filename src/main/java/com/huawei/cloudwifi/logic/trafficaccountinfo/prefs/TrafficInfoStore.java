/*
 * Static accessors that persist daily traffic figures, present version numbers, timestamps and
 * flags through the inherited InfoManager key-value helpers, with one fixed key per value. Setters
 * and getters pair up by key, so changing a key string on one side breaks the round trip for
 * values already stored.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo.prefs;

import com.huawei.cloudwifi.been.InfoManager;

public abstract class TrafficInfoStore extends InfoManager {

    public static void setLastTime(long time) {
        putLong("trafficinfo0009", time);
    }

    public static void setStartTime(long startTime) {
        putLong("trafficinfo0007", startTime);
    }

    public static void setDayChanged(boolean flag) {
        putBoolean("trafficinfo0010", flag);
    }

    public static void setBasePresent(int basePresent) {
        putInt("trafficinfo0004", basePresent);
    }

    public static void setPresentToVer(int toVer) {
        putInt("trafficinfo0005", toVer);
    }

    public static void setPresentFromVer(int fromVer) {
        putInt("trafficinfo0006", fromVer);
    }

    public static void setTimeLeft(int timeLeft) {
        putInt("trafficinfo0001", timeLeft);
    }

    /**
     * Stores the date under the same key that getPresentDate reads back.
     */
    public static void setPresentDate(String date) {
        putString("trafficinfo0003", date);
    }

    public static void setTimeUsed(int timeUsed) {
        putInt("trafficinfo0002", timeUsed);
    }

    public static boolean isDayChanged() {
        return readBoolean("trafficinfo0010");
    }

    /**
     * getLastTime and getStartTime read the long values written by setLastTime and setStartTime;
     * the unit is whatever the caller passed in.
     */
    public static long getLastTime() {
        return getLong("trafficinfo0009");
    }

    /**
     * Reads the flag that setOverLimit writes; this class offers no way to set it back to false.
     */
    public static boolean isOverLimit() {
        return readBoolean("trafficinfo0008");
    }

    public static void setOverLimit() {
        putBoolean("trafficinfo0008", true);
    }

    public static String getPresentDate() {
        return getDecryptedString("trafficinfo0003");
    }

    public static long getStartTime() {
        return getLong("trafficinfo0007");
    }

    public static int getBasePresent() {
        return readInt("trafficinfo0004");
    }

    public static int getPresentToVer() {
        return readInt("trafficinfo0005");
    }

    /**
     * Reads the same key as getPresentToVer, but through the string accessor instead of readInt.
     */
    public static String getPresentToVerText() {
        return getDecryptedString("trafficinfo0005");
    }

    public static int getTimeLeft() {
        return readInt("trafficinfo0001");
    }

    public static int getTimeUsed() {
        return readInt("trafficinfo0002");
    }
}
