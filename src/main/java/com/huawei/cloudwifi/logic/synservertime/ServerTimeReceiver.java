/*
 * Drives the daily server-time watchdog through a one-shot alarm broadcast.
 * scheduleServerTimeCheck cancels any earlier alarm, stamps the new intent with the current
 * elapsedRealtime and saves the same stamp in ServerTimeStore. onReceive calls checkServerTime
 * only when the incoming stamp equals the saved one, so an alarm superseded by a later schedule
 * does nothing.
 */
package com.huawei.cloudwifi.logic.synservertime;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.cloudwifi.alarm.AlarmHelper;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.synservertime.store.ServerTimeStore;
import com.huawei.cloudwifi.util.AppContext;

/**
 * 包名 + .checkServerTimeAction 广播
 */
public class ServerTimeReceiver extends BroadcastReceiver {
    /**
     * The action is the client package name plus a fixed suffix, so scheduling and receiving match
     * only within the same app package.
     */
    private static final String checkAction = AccountConfig.getClientPackageName() + ".checkServerTimeAction";

    // 设置定时器，delay 毫秒后触发时间检查
    public static void scheduleServerTimeCheck(int delay) {
        SyncLog.debug("SerTimeRece", "startSSCT b");
        // Cancel the old pending intent
        SyncLog.debug("SerTimeRece", "cancelSSCT b");
        AlarmHelper alarmHelper = AlarmHelper.getInstance(AppContext.getContext());
        int alarmId = alarmHelper.getAlarmId("serverTimeChk");
        // A non-positive id is taken to mean there is no earlier alarm to cancel.
        if (alarmId > 0) {
            Intent checkIntent = new Intent(checkAction);
            PendingIntent deleteIntent = PendingIntent.getBroadcast(AppContext.getContext(), alarmId, checkIntent,
                       PendingIntent.FLAG_UPDATE_CURRENT);
            alarmHelper.stopAlarm(deleteIntent);
        }

        alarmHelper = AlarmHelper.getInstance(AppContext.getContext());

        Intent intent = new Intent(checkAction);
        intent.setPackage(AccountConfig.getClientPackageName());
        long nowTime = SystemClock.elapsedRealtime();
        intent.putExtra("value", nowTime);
        // The stamp is stored before the alarm is armed; a later call overwrites it and so
        // invalidates this alarm's extra.
        ServerTimeStore.saveAlarmTime(nowTime);

        int requestCode = alarmHelper.getAlarmId("serverTimeChk");
        // FLAG_UPDATE_CURRENT with the same request code keeps a matching pending intent but
        // replaces its extras, instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), requestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        alarmHelper.startSingleTimer(pendingIntent, delay);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            SyncLog.info("SerTimeRece", "received:" + action);
            if (!TextUtils.isEmpty(action) && checkAction.equals(intent.getAction())) {
                // 得到定时器传递来的数据
                long v1 = intent.getLongExtra("value", 0L);
                long v2 = ServerTimeStore.loadAlarmTime();
                SyncLog.info("SerTimeRece", "v1:" + v1 + " v2:" + v2);
                // 与上一次记录的值比较
                if (v1 == v2) {
                    SyncTimeManager.getInstance().checkServerTime();
                }
            }
        } else {
            SyncLog.info("SerTimeRece", "received:nul");
        }
    }
}
