/*
 * Keeps an estimate of server time without relying on the device clock: a fetched server time is
 * stored together with the elapsedRealtime at which it arrived, and later readings add the elapsed
 * difference. updateServerTime runs at most one UpdateTask thread at a time. On success UpdateTask
 * calls applyServerTime, which persists the pair, broadcasts a day change when the date moved, and
 * arms an alarm for the next midnight that leads back to checkServerTime. A failed fetch leaves a
 * connectivity receiver registered so that the next network change retries.
 */
package com.huawei.cloudwifi.logic.synservertime;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.SystemClock;

import com.huawei.cloudwifi.logic.resconf.ResConfManager;
import com.huawei.cloudwifi.logic.synservertime.store.ServerTimeStore;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.log.LibLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncTimeManager {
    private static SyncTimeManager instance = null;
    /**
     * Set while an UpdateTask thread is in flight; UpdateTask clears it in its finally block.
     */
    AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * True while the connectivity receiver is registered; UpdateTask sets it and applyServerTime
     * clears it.
     */
    boolean receiverRegistered = false;
    /**
     * Held in memory only, so it starts false in each process even if a server time was persisted
     * earlier.
     */
    private boolean synced = false;

    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private BroadcastReceiver accountReceiver = new AccountReceiver(this);

    public static SyncTimeManager getInstance() {
        synchronized (SyncTimeManager.class) {
            if (instance == null) {
                instance = new SyncTimeManager();
            }
            return instance;
        }
    }

    private SyncTimeManager() {
        SyncLog.info("SynSerTime", "register account receiver");
        // Registered once, because the constructor runs only inside getInstance's null check.
        BroadcastUtils.registerReceiverWithPermission(accountReceiver,
                        "broadcast_init_account_on_responsed");
        TrafficAccountManager.getInstance();
        ResConfManager.getInstance();
    }

    private static boolean isSameDay(long time1, long time2) {
        SyncLog.info("SynSerTime", "isOneDay time1:" + time1 + " time2:" + time2);
        // Dates are formatted in the default time zone, so two times match only if they fall on
        // the same local calendar day.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date1 = simpleDateFormat1.format(time1);
        String date2 = simpleDateFormat1.format(time2);
        return date1.equals(date2);
    }

    /**
     * 获取当前时间与服务器时间是否为同一天
     * 
     * @return -1 非法值、未知、1 yes、0 no
     */
    public static int isToday(long now) {
        SyncLog.info("SynSerTime", "isToday:" + now);
        int result = 0;
        long oServerTime = ServerTimeStore.loadServerTime();
        // A stored value of 0 is treated as never synced.
        if (oServerTime == 0L) {
            SyncLog.info("SynSerTime", "isToday:unknown");
            result = -1;
        } else {
            if (isSameDay(oServerTime, now)) {
                SyncLog.info("SynSerTime", "isToday:yes");
                result = 1;
            } else {
                SyncLog.info("SynSerTime", "isToday:no");
                result = 0;
            }
        }
        return result;
    }

    /**
     * 获取当前服务器时间，尚未同步或相对时间出错时返回开机以来经过的时间
     */
    public static long getCurrentServerTime() {
        long now = 0L;
        long oServerTime = ServerTimeStore.loadServerTime();
        // 如果当前还未同步
        if (oServerTime == 0L) {
            SyncLog.info("SynSerTime", "getCurrentServerTime no server time");
            now = SystemClock.elapsedRealtime();
        } else {
            // 上次同步的时间
            long oLocalTime = ServerTimeStore.loadElapsedTime();
            long currentTime = SystemClock.elapsedRealtime();
            // 比较以上两个值
            if (currentTime > oLocalTime) {
                // Example: server time 1,000,000 saved at elapsed 5,000; at elapsed 65,000 the
                // result is 1,060,000.
                now = oServerTime + (currentTime - oLocalTime);
            } else {
                // Elapsed time is not past the saved mark, as when a reboot resets
                // elapsedRealtime, so the stored offset cannot be used.
                SyncLog.info("SynSerTime", "relative time err");
                now = SystemClock.elapsedRealtime();
            }
        }
        return now;
    }

    /**
     * 获取存储在本地服务器时间
     */
    public static long getStoredServerTime() {
        return ServerTimeStore.loadServerTime();
    }

    private static void sendDayChangeBroadcast() {
        SyncLog.info("SynSerTime", "sendDifDayBroad value:" + 1);
        Intent intent = new Intent();
        int value = 1;
        intent.putExtra("value", value);
        BroadcastUtils.sendLocalBroadcast("differentDayBroadCast", intent);
    }

    final void updateServerTime() {
        // getAndSet does the check and the claim in one atomic step, so concurrent callers start
        // at most one thread.
        if (!updating.getAndSet(true)) {
            SyncLog.info("SynSerTime", "updateServerTime b");
            UpdateTask updateTask = new UpdateTask(this);
            Thread thread = new Thread(updateTask, "updatStime-" + System.currentTimeMillis());
            thread.start();
        }
    }

    public final synchronized void applyServerTime(long time) {
        SyncLog.info("SynSerTime", "serTime:" + time);
        // A response without serversTime parses as 0 and ends here, changing no state.
        if (time <= 0) {
            LibLog.logWithError("SynSerTimeLog", "SynSerTime" + " -> " + "err", null);
        } else {
            synced = true;
            if (receiverRegistered) {
                SyncLog.info("SynSerTime", "unRegisterDynamicReceiver");
                receiverRegistered = false;
                BroadcastUtils.unregisterReceiver(connectivityReceiver);
            }
            long oServerTime = ServerTimeStore.loadServerTime();
            long now = SystemClock.elapsedRealtime();
            ServerTimeStore.saveServerTime(time);
            ServerTimeStore.saveElapsedTime(now);
            // The first sync also counts as a day change.
            if (oServerTime == 0L) {
                sendDayChangeBroadcast();
            } else if (!isSameDay(oServerTime, time)) {
                // 前一天服务器时间 1-1#23:59:59 现在 1-2#00:00:0
                sendDayChangeBroadcast();
            }
            SyncLog.info("SynSerTime", "getDayLeftTime serverTime:" + time);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.add(Calendar.DATE, 1);
            // Milliseconds until the next local midnight after time; for example, a time of
            // 23:00:00.000 gives 3,600,000. One day fits easily in an int.
            int left = (int) (cal.getTimeInMillis() - time);
            SyncLog.info("SynSerTime", "getDayLeftTime left:" + left);
            ServerTimeReceiver.scheduleServerTimeCheck(left);
        }
    }

    public final boolean isSynced() {
        return synced;
    }

    // -------------------------------------WATCHDOG--------------------------------------------------------------
    public final void checkServerTime() {
        SyncLog.info("SynSerTime", " syned:" + synced);
        // Projects the current server time from the stored pair and refreshes only when that
        // projection falls on a different day than the stored time.
        if (synced) {
            long oServerTime = ServerTimeStore.loadServerTime();
            long oLocalTime = ServerTimeStore.loadElapsedTime();
            long ct = SystemClock.elapsedRealtime();
            SyncLog.info("SynSerTime", "sold:" + oServerTime + " ro:" + oLocalTime + " ct:" + ct);
            if (ct > oLocalTime) {
                long currentTime = ct + oServerTime - oLocalTime;
                if (!isSameDay(oServerTime, currentTime)) {
                    updateServerTime();
                }
                return;
            }
        }
        // Reached when there has been no sync in this process or elapsed time went backwards, so
        // the stored pair cannot be used.
        updateServerTime();
    }
}
