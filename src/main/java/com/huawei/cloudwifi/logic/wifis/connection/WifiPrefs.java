/*
 * Holds session state for the Wi-Fi connection logic in two forms. In-memory static flags start
 * false in every new process; other values persist through InfoManager under fixed keys, and
 * strings are read back with getDecryptedString. Most members are plain getters and setters. The
 * time methods keep a start time on the elapsedRealtime clock plus a rounded count of elapsed
 * minutes, which refreshElapsedMinutes and adjustElapsed recompute. clearAll wipes both kinds of
 * state.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.os.SystemClock;
import android.util.Log;

import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.WifiUtils;

public final class WifiPrefs extends InfoManager {
    /**
     * These flags live only in memory, so a restarted process sees all of them false whatever the
     * persisted keys hold. WifiAdmin reads started to abandon a connection attempt.
     */
    private static boolean errLogoutRunning = false;
    private static boolean expired = false;
    private static boolean loaded = false;
    private static boolean notified = false;
    private static boolean logoutPending = false;
    private static boolean started = false;
    private static boolean suspended = false;
    private static boolean connected = false;
    private static boolean trafficStopped = false;
    private static boolean trafficPaused = false;
    private static boolean disconnecting = false;

    public static int getTimeLimit() {
        return InfoManager.readInt("wifinifomgr013");
    }

    public static void setLogoutPending(boolean z) {
        logoutPending = z;
    }

    public static boolean isLogoutPending() {
        return logoutPending;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean z) {
        loaded = z;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setStarted(boolean z) {
        started = z;
    }

    public static void setSuspended(boolean z) {
        suspended = z;
    }

    public static boolean isSuspended() {
        return suspended;
    }

    public static void setNotified(boolean z) {
        notified = z;
    }

    public static boolean isNotified() {
        return notified;
    }

    public static void setErrLogoutRunning(boolean z) {
        errLogoutRunning = z;
    }

    public static boolean isErrLogoutRunning() {
        return errLogoutRunning;
    }

    public static boolean isExpired() {
        return expired;
    }

    public static void setExpired(boolean z) {
        expired = z;
    }

    public static void setCaRecord(String str) {
        InfoManager.putString("wifinifomgr001", str);
    }

    public static String getCaRecord() {
        return InfoManager.getDecryptedString("wifinifomgr001");
    }

    public static void setAutoConnect(boolean z) {
        InfoManager.putBoolean("wifinifomgr002", z);
    }

    public static boolean isAutoConnect() {
        return InfoManager.readBoolean("wifinifomgr002");
    }

    public static void setOffset(int i) {
        InfoManager.putLong("wifinifomgr010", (long) i);
    }

    public static int getOffset() {
        return InfoManager.readInt("wifinifomgr010");
    }

    public static void setToken(String str) {
        InfoManager.putString("wifinifomgr006", str);
    }

    public static String getToken() {
        return InfoManager.getDecryptedString("wifinifomgr006");
    }

    public static void setSliceLimit(int i) {
        InfoManager.putInt("wifinifomgr020", i);
    }

    public static int getSliceLimit() {
        return InfoManager.readInt("wifinifomgr020");
    }

    public static void setTimeSlice(int i) {
        InfoManager.putInt("wifinifomgr016", i);
    }

    public static int getTimeSlice() {
        return InfoManager.readInt("wifinifomgr016");
    }

    public static void setThreshold(int i) {
        InfoManager.putInt("wifinifomgr007", i);
    }

    public static int getThreshold() {
        return InfoManager.readInt("wifinifomgr007");
    }

    /**
     * Returns the stored count plus one without writing it; incrementRequestSn is what persists
     * an increment.
     */
    public static int getNextRequestSn() {
        return InfoManager.readInt("wifinifomgr005") + 1;
    }

    public static void incrementRequestSn() {
        InfoManager.putInt("wifinifomgr005", InfoManager.readInt("wifinifomgr005") + 1);
    }

    public static void setDurationOffset(int i) {
        InfoManager.putInt("wifinifomgr008", i);
    }

    public static int getDurationOffset() {
        return InfoManager.readInt("wifinifomgr008");
    }

    public static void setErrorCode(int i) {
        InfoManager.putInt("wifinifomgr014", i);
    }

    public static void setRenewedDayTotalTime(int i) {
        InfoManager.putInt("wifinifomgr015", i);
    }

    /**
     * The value is on the SystemClock.elapsedRealtime clock that refreshElapsedMinutes compares
     * against. A larger value on that clock looks like a future start and triggers the rebuild
     * there.
     */
    public static void setStartTime(long j) {
        InfoManager.putLong("wifinifomgr004", j);
    }

    public static long getStartTime() {
        return InfoManager.getLong("wifinifomgr004");
    }

    /**
     * Recomputes the whole minutes since the stored start time and persists them.
     * getElapsedMinutes returns that stored value, and the clock-reset branch reads it back.
     */
    public static void refreshElapsedMinutes() {
        long startTime = getStartTime();
        // A start time in the future means the clock was reset; rebuild it from the stored minutes.
        if (SystemClock.elapsedRealtime() < startTime) {
            // Example: 5 stored minutes with the clock at 120000 ms give a start of 120000 -
            // 300000 = -180000. Elapsed is then 300000 ms, and the count stays 5.
            startTime = SystemClock.elapsedRealtime() - (InfoManager.getLong("wifinifomgr003") * 60000);
            setStartTime(startTime);
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - startTime;
        WifiUtils.logWithLevel("WIMgr", Log.DEBUG, "current :" + SystemClock.elapsedRealtime());
        WifiUtils.logWithLevel("WIMgr", Log.DEBUG, "ElapseReal :" + startTime);
        long minutes = elapsedRealtime / 60000;
        // Rounds up only when more than 40 s of a minute have passed. 100000 ms is 1 min with
        // 40000 ms left, so 1; 101000 ms gives 2.
        if (elapsedRealtime % 60000 > 40000) {
            minutes++;
        }
        WifiUtils.logWithLevel("WIMgr", Log.DEBUG, "request time :" + minutes);
        InfoManager.putLong("wifinifomgr003", minutes);
    }

    /**
     * Always refreshes first, so every read also rewrites the stored minute count.
     */
    public static int getElapsedMinutes() {
        refreshElapsedMinutes();
        return InfoManager.readInt("wifinifomgr003");
    }

    /**
     * Rebases the session clock on the given time. Elapsed is time minus the stored base time.
     * Only when both values are positive is the start time moved back from now by that amount and
     * the minute count recomputed.
     */
    public static void adjustElapsed(long time) {
        long baseTime = InfoManager.getLong("wifinifomgr011");
        long elapsed = time - baseTime;
        if (baseTime > 0 && time > 0) {
            WifiUtils.logWithLevel("WIMgr", Log.INFO, "ajust otat:" + InfoManager.getLong("wifinifomgr003"));
            WifiUtils.logWithLevel("WIMgr", Log.INFO, "ajust st:" + time);
            WifiUtils.logWithLevel("WIMgr", Log.INFO, "ajust s:" + baseTime);
            // Writes the start-time key directly, as setStartTime does, so later
            // refreshElapsedMinutes calls count from this rebased point.
            InfoManager.putLong("wifinifomgr004", SystemClock.elapsedRealtime() - elapsed);
            long minutes = elapsed / 60000;
            // Uses the same 40 s rounding as refreshElapsedMinutes. Base 1000000 and time 1250000
            // give 250000 ms, which is 4 min with 10000 ms left, so 4.
            if (elapsed % 60000 > 40000) {
                minutes++;
            }
            WifiUtils.logWithLevel("WIMgr", Log.INFO, "ajust ntat:" + minutes);
            InfoManager.putLong("wifinifomgr003", minutes);
        }
    }

    public static void setLogKey(String str) {
        InfoManager.putString("wifinifomgr022", str);
    }

    public static String getLogKey() {
        return InfoManager.getDecryptedString("wifinifomgr022");
    }

    public static void setConnectTimeAlarmId(int i) {
        InfoManager.putInt("wifinifomgr009", i);
    }

    public static int getConnectTimeAlarmId() {
        return InfoManager.readInt("wifinifomgr009");
    }

    public static void setCreateTime(long j) {
        InfoManager.putLong("wifinifomgr023", j);
    }

    public static long getCreateTime() {
        return InfoManager.getLong("wifinifomgr023");
    }

    public static void setUpdateTime(long j) {
        InfoManager.putLong("wifinifomgr024", j);
    }

    public static long getUpdateTime() {
        return InfoManager.getLong("wifinifomgr024");
    }

    /**
     * Sets the base that adjustElapsed subtracts from its argument; while the base is 0 or below,
     * adjustElapsed changes nothing.
     */
    public static void setBaseTime(long j) {
        InfoManager.putLong("wifinifomgr011", j);
    }

    public static void setAdjustBase(long j) {
        InfoManager.putLong("wifinifomgr012", j);
    }

    public static long getAdjustBase() {
        return InfoManager.getLong("wifinifomgr012");
    }

    public static void setTimeLimit(int i) {
        InfoManager.putInt("wifinifomgr013", i);
    }

    /**
     * Removes the listed keys and resets four flags, while logoutPending, notified and expired keep
     * their values. It then clears InfoManager and the traffic counters.
     */
    public static void clearAll() {
        WifiUtils.logWithLevel("WIMgr", Log.INFO, "clear");
        InfoManager.removeKey("infomgr004", "wifinifomgr001", "wifinifomgr005", "wifinifomgr006", "wifinifomgr007", "wifinifomgr008", "wifinifomgr009", "wifinifomgr016", "wifinifomgr004", "wifinifomgr011", "wifinifomgr014", "wifinifomgr015", "wifinifomgr003", "wifinifomgr002", "wifinifomgr025", "wifinifomgr026", "wifinifomgr027", "wifinifomgr028");
        loaded = false;
        started = false;
        suspended = false;
        errLogoutRunning = false;
        connected = false;
        InfoManager.clear();
        CloudLogger.debug("LibV1.0.1", "WAMgr", "clear");
        TrafficStatsManager.clearTraffic();
    }

    public static void setExpSession(String str) {
        InfoManager.putString("wifinifomgr021", str);
    }

    public static String getExpSession() {
        return InfoManager.getDecryptedString("wifinifomgr021");
    }

    public static void clearExpSession() {
        InfoManager.removeKey("wifinifomgr021");
    }

    /** A session is up (set by StatTrafficTask, cleared by DisconnectTask and clearAll). */
    public static void setConnectedState(boolean z) {
        connected = z;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setTrafficStopped(boolean z) {
        trafficStopped = z;
    }

    public static void setTrafficPaused(boolean z) {
        trafficPaused = z;
    }

    /** TrafficCounterTask counts bytes only while the session's traffic is neither stopped nor paused. */
    public static boolean isTrafficCounting() {
        return !trafficStopped && !trafficPaused;
    }

    public static void setDisconnecting(boolean z) {
        disconnecting = z;
    }

    public static boolean isDisconnecting() {
        return disconnecting;
    }

    /** The disconnect was asked for by the user (kept for the logs of DisconnectTask). */
    public static void setUserDisconnect(boolean z) {
        InfoManager.putBoolean("wifinifomgr029", z);
    }

    /** SSID of the network the session runs on (setCaRecord holds the serialized CaRecord). */
    public static void saveSsid(String str) {
        InfoManager.putString("wifinifomgr025", str);
    }

    /**
     * Maps a null stored value to an empty string, so callers can compare without a null check.
     */
    public static String getSavedSsid() {
        String ssid = InfoManager.getDecryptedString("wifinifomgr025");
        return ssid == null ? "" : ssid;
    }

    public static void setTimedService(boolean z) {
        InfoManager.putBoolean("wifinifomgr026", z);
    }

    public static void setDayTotalTime(int i) {
        InfoManager.putInt("wifinifomgr027", i);
    }

    public static void setDayUsedTime(int i) {
        InfoManager.putInt("wifinifomgr028", i);
    }

    /** Portal certificate and host name checks the account server asked for (GetAccountTask). */
    public static void setCertificateCheck(boolean z) {
        InfoManager.putBoolean("wifinifomgr030", z);
    }

    public static void setHostnameCheck(boolean z) {
        InfoManager.putBoolean("wifinifomgr031", z);
    }

    /**
     * Returns the same base that adjustElapsed reads; it is cleared by clearAll.
     */
    public static long getBaseTime() {
        return InfoManager.getLong("wifinifomgr011");
    }

    /** Starts the session's minute count afresh: elapsed minutes and the duration offset. */
    public static void resetTimeRecords() {
        InfoManager.removeKey("wifinifomgr003", "wifinifomgr008");
    }

    /** Name of the account the server last reported with a traffic reply. */
    public static void setAccountName(String str) {
        InfoManager.putString("wifinifomgr032", str);
    }
}
