/*
 * Schedules, cancels and handles two single-shot alarms that drive the Wi-Fi state machine: a
 * connection-time alarm and a one-minute disconnect alarm. Each start stamps the alarm intent with
 * SystemClock.elapsedRealtime under "idflg" and saves the same stamp in WifiPrefs. onReceive only
 * forwards a message to WifiStateMachine when the fired intent's stamp equals the saved one, so a
 * stale or cancelled alarm that still fires is ignored. The stop and cancel methods zero the saved
 * stamp for the same reason.
 */
package com.huawei.cloudwifi.logic.wifis;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.alarm.AlarmHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.logic.wifis.status.WifiStateMachine;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.WifiUtils;

public class StaticConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Clears the saved creation stamp first, so an alarm already in flight no longer matches in
     * onReceive, then cancels the recorded alarm if there is one.
     */
    public static void stopRealTimer() {
        WifiUtils.logWithLevel("SCCR", Log.INFO, "stopRT b");
        WifiPrefs.setCreateTime(0);
        int alarmId = WifiPrefs.getConnectTimeAlarmId();
        // Alarm id 0 means no alarm is recorded. To cancel, the PendingIntent must match the
        // scheduled one in request code, action and package.
        if (alarmId > 0) {
            WifiPrefs.setConnectTimeAlarmId(0);
            Intent intent = new Intent(AppContext2.getContext().getPackageName() + ".connectTimeAction");
            intent.setPackage(AppContext2.getContext().getPackageName());
            PendingIntent pending = PendingIntent.getBroadcast(AppContext2.getContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmHelper.getInstance(AppContext2.getContext()).stopAlarm(pending);
        }
    }

    /**
     * Always stops the previous alarm before scheduling, so only one connection-time alarm id is
     * recorded at a time; repeat selects a shorter, halved delay when few minutes remain.
     */
    public static void startRealTimer(boolean repeat) {
        stopRealTimer();
        WifiUtils.logWithLevel("SCCR", Log.INFO, "startRT b");
        AlarmHelper manager = AlarmHelper.getInstance(AppContext2.getContext());
        Intent intent = new Intent(AppContext2.getContext().getPackageName() + ".connectTimeAction");
        // Boot-relative time does not jump with wall-clock changes, so the stamp stays a stable
        // match key.
        long deltaTime = SystemClock.elapsedRealtime();
        intent.putExtra("idflg", deltaTime);
        WifiPrefs.setCreateTime(deltaTime);
        intent.setPackage(AppContext2.getContext().getPackageName());
        int id = manager.getAlarmId("wifiRepeatTime");
        WifiPrefs.setConnectTimeAlarmId(id);
        PendingIntent pending = PendingIntent.getBroadcast(AppContext2.getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auth type 3 skips the slice-limit logic and fires after a fixed 300 000 ms, which is
        // five minutes.
        int type = CaRecord.getInstance().getOperation().getAuthType();
        if (type == 3) {
            WifiUtils.logWithLevel("SCCR", Log.INFO, "5");
            manager.startSingleTimer(pending, 300000);
            return;
        }
        int limit = WifiPrefs.getSliceLimit();
        int count = WifiPrefs.getElapsedMinutes();
        // remaining minutes before the connection has to be dropped
        int minutes = limit - count;
        WifiUtils.logWithLevel("SCCR", Log.INFO, limit + "-" + count + "=" + minutes);
        // With limit 30 and count 10, minutes is 20 and the alarm fires in 14 minutes, six before
        // the limit. With 5 left, repeat false waits 5 minutes and repeat true waits 5 / 2 = 2
        // minutes by integer division. With 1 left, both cases wait 1 minute. At 0 or below,
        // message 4 is sent at once and no alarm is set.
        if (minutes <= 6) {
            if (minutes <= 0) {
                WifiUtils.logWithLevel("SCCR", Log.INFO, "dis now");
                WifiStateMachine.getInstance().sendMessageOnce(4);
            } else if (!repeat) {
                WifiUtils.logWithLevel("SCCR", Log.INFO, "m:" + minutes);
                manager.startSingleTimer(pending, minutes * 60 * 1000);
            } else if (minutes >= 2) {
                WifiUtils.logWithLevel("SCCR", Log.INFO, "m: retry" + minutes);
                manager.startSingleTimer(pending, minutes / 2 * 60 * 1000);
            } else {
                WifiUtils.logWithLevel("SCCR", Log.INFO, "m:" + minutes);
                manager.startSingleTimer(pending, minutes * 60 * 1000);
            }
        } else {
            WifiUtils.logWithLevel("SCCR", Log.INFO, "m:" + (minutes - 6));
            manager.startSingleTimer(pending, (minutes - 6) * 60 * 1000);
        }
    }

    /**
     * Marks the connection suspended and schedules a 60 000 ms alarm, stamped like the real timer
     * but saved as the update time, so only the latest stamp is honoured in onReceive.
     */
    public static void startOneMinuteTimer() {
        WifiUtils.logWithLevel("SCCR", Log.INFO, "startOMT b");
        WifiPrefs.setSuspended(true);
        AlarmHelper manager = AlarmHelper.getInstance(AppContext2.getContext());
        Intent intent = new Intent(AppContext2.getContext().getPackageName() + ".disconnectNetWorkOneMiniute");
        intent.setPackage(AppContext2.getContext().getPackageName());
        long timestamp = SystemClock.elapsedRealtime();
        intent.putExtra("idflg", timestamp);
        WifiPrefs.setUpdateTime(timestamp);
        int id = manager.getAlarmId("wifiErrDisconnect");
        PendingIntent pending = PendingIntent.getBroadcast(AppContext2.getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.startSingleTimer(pending, 60000);
    }

    /**
     * Undoes startOneMinuteTimer: clears the suspended flag and the saved stamp, then cancels the
     * alarm under the id AlarmHelper gives for the same name, using an intent that matches the
     * scheduled one in action and package.
     */
    public static void cancelOneMinuteTimer() {
        WifiPrefs.setSuspended(false);
        WifiPrefs.setUpdateTime(0);
        WifiUtils.logWithLevel("SCCR", Log.INFO, "cancelOMT b");
        AlarmHelper manager = AlarmHelper.getInstance(AppContext2.getContext());
        int id = manager.getAlarmId("wifiErrDisconnect");
        if (id > 0) {
            Intent intent = new Intent(AppContext2.getContext().getPackageName() + ".disconnectNetWorkOneMiniute");
            intent.setPackage(AppContext2.getContext().getPackageName());
            manager.stopAlarm(PendingIntent.getBroadcast(AppContext2.getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Dispatches on action; the two alarm branches also require WifiPrefs.isConnected, so alarms
     * that fire after disconnection do nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel("SCCR", Log.INFO, "OR b");
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR a:nul");
            return;
        }
        WifiUtils.logWithLevel("SCCR", Log.INFO, "OR a:" + action);
        String prefix = AppContext2.getContext().getPackageName();
        long savedTime;
        long iifTime;
        // Connectivity changes only matter here while WifiPrefs reports not loaded, and then
        // message 7 goes to the state machine; once loading is done, this action falls through
        // untouched.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && !WifiPrefs.isLoaded()) {
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR cc b");
            WifiStateMachine.getInstance().sendMessageOnce(7);
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR cc e");
        } else if (action.equals(prefix + ".connectTimeAction") && WifiPrefs.isConnected()) {
            savedTime = WifiPrefs.getCreateTime();
            iifTime = intent.getLongExtra("idflg", 0);
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR cta b sif:" + savedTime + " iif:" + iifTime);
            // only the most recently scheduled alarm counts
            if (savedTime == iifTime) {
                WifiPrefs.setCreateTime(0);
                WifiStateMachine.getInstance().sendMessageOnce(5);
            }
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR cta e");
        } else if (action.equals(prefix + ".disconnectNetWorkOneMiniute") && WifiPrefs.isConnected()) {
            savedTime = WifiPrefs.getUpdateTime();
            iifTime = intent.getLongExtra("idflg", 0);
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR dna b sif:" + savedTime + " iif:" + iifTime);
            // Same stamp check as the connection-time branch; a match clears the stamp, so a
            // repeat delivery cannot send message 6 twice.
            if (savedTime == iifTime) {
                WifiPrefs.setUpdateTime(0);
                WifiStateMachine.getInstance().sendMessageOnce(6);
            }
            WifiUtils.logWithLevel("SCCR", Log.INFO, "OR dna e");
        }
        WifiUtils.logWithLevel("SCCR", Log.INFO, "OR e");
    }
}
