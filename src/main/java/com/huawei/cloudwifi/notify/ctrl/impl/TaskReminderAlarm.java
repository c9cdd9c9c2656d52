/*
 * Cancels the one-shot alarm that TaskReminderNotifyCtrl arms, by rebuilding the same broadcast
 * PendingIntent and handing it to AlarmHelper.stopAlarm.
 */
package com.huawei.cloudwifi.notify.ctrl.impl;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.cloudwifi.alarm.AlarmHelper;
import com.huawei.cloudwifi.util.AppContext;

public final class TaskReminderAlarm {

    // 停止TaskReminderNotify定时器Alarm
    public static void cancelTimer() {
        AlarmHelper helper = AlarmHelper.getInstance(AppContext.getContext());
        int alarmId = helper.getAlarmId("taskReminderNotify");
        Intent intent = new Intent("com.huawei.skytone.action.TASKREMINDERNOTIFY_TIMER");
        // The request code from "taskReminderNotify" and the action string must match the ones
        // used when the alarm was armed; otherwise Android treats it as a different PendingIntent
        // and the alarm stays scheduled.
        PendingIntent sender = PendingIntent.getBroadcast(AppContext.getContext(), alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        helper.stopAlarm(sender);
    }
}
