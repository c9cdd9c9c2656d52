/*
 * Shows the task-reminder notification and keeps its companion alarm in step with it. doCtrl reads
 * a RemindBean from the intent and chooses one of three notice layouts from its left time. Only
 * the Integer.MIN_VALUE case arms a timer, and it cancels the old alarm first. Every path that
 * removes the notice also cancels that alarm through TaskReminderAlarm.cancelTimer, so neither one
 * outlives the other.
 */
package com.huawei.cloudwifi.notify.ctrl.impl;

import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.alarm.AlarmHelper;
import com.huawei.cloudwifi.notify.NotifyNoticeBuilder;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.components.NotifyMessage;
import com.huawei.cloudwifi.notify.ctrl.NotifyItem;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.wlan.ui.RemindBean;

public final class TaskReminderNotifyCtrl extends NotifyItem {

    public TaskReminderNotifyCtrl() {
        // The base notice carries only id 101. doCtrl rebuilds the full notice on each call with
        // the same id, so it replaces the one already shown.
        super(new NotifyNoticeBuilder()
                        .setNotifyId(101)
                        .build()
        );
    }

    @Override
    protected final String getTag() {
        return "TaskReminderNotifyCtrl";
    }

    @Override
    public final void doOperate() {
        // This calls the super version and then cancels the timer, which does the same work as
        // this class's own cancelNotifyInfo override.
        super.cancelNotifyInfo();
        TaskReminderAlarm.cancelTimer();
    }

    @Override
    public final void doCtrl(Object obj) {
        if (obj instanceof Intent) {
            // The extra must be a RemindBean or absent; a different Serializable type makes this
            // cast throw. An absent extra gives null, and the method returns without changing
            // anything.
            RemindBean bean = (RemindBean) ((Intent) obj).getSerializableExtra("intent_extra_key");

            NotifyLog.debug(getTag(), "doCtrlNotifyMessage RemindBean:" + bean);
            if (bean == null) {
                return;
            }

            NotifyNoticeBuilder builder = new NotifyNoticeBuilder();
            builder.setNotifyId(101);
            int leftTime = bean.getLeftTime();
            // Integer.MIN_VALUE acts as a marker value, not a count. It selects the "obtained"
            // notice, which has no action button.
            if (leftTime == Integer.MIN_VALUE) {
                builder.setTitleRes(R.string.skytone_wlan_notice_obtained)
                        .setContentRes(R.string.skytone_wlan_notice_explain);

                if (bean.isTickerEnable()) {
                    builder.setTickerRes(R.string.skytone_wlan_notice_obtained);
                }

                // Any pending alarm is cancelled before the new one is armed, so repeated
                // MIN_VALUE calls restart the 15000 delay rather than stacking alarms.
                TaskReminderAlarm.cancelTimer();

                AlarmHelper helper = AlarmHelper.getInstance(
                                AppContext.getContext());
                int alarmId = helper.getAlarmId("taskReminderNotify");
                Intent intent = new Intent("com.huawei.skytone.action.TASKREMINDERNOTIFY_TIMER");
                PendingIntent sender = PendingIntent.getBroadcast(AppContext.getContext(),
                        alarmId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                helper.startSingleTimer(sender, 15000);
            } else if (leftTime <= 0 && leftTime != Integer.MIN_VALUE) {
                builder.setContentRes(R.string.skytone_wlan_notice_click2)
                        .setTitleRes(R.string.skytone_wlan_giving2)
                        .setButtonRes(R.string.skytone_wlan_task);

                if (bean.isTickerEnable()) {
                    builder.setTickerRes(R.string.skytone_wlan_giving2);
                }
            } else {
                // The count goes both into the plural resource and in as a format argument. For
                // example, a leftTime of 3 picks the plural form for 3 and fills in the number 3.
                NotifyMessage nmsg = new NotifyMessage(R.plurals.skytone_wlan_notice_left, Integer.valueOf(leftTime));
                nmsg.setExtraArg(leftTime);

                builder.setContentRes(R.string.skytone_wlan_notice_click)
                        .setTitle(nmsg)
                        .setButtonRes(R.string.skytone_wlan_task);

                if (bean.isTickerEnable()) {
                    builder.setTicker(nmsg);
                }
            }

            if (bean.isDefaultsEnable()) {
                builder.setDefaults();
            }
            setNotifyInfo(builder.build());
            sendNotifyInfo(false);
        } else {
            NotifyLog.debug(getTag(), "doCtrlNotifyMessage objMsg is null，cancelnotifyinfo.");
            super.cancelNotifyInfo();
            TaskReminderAlarm.cancelTimer();
        }
    }

    @Override
    public final void doIgnore() {
        super.cancelNotifyInfo();
        TaskReminderAlarm.cancelTimer();
    }

    @Override
    public final void cancelNotifyInfo() {
        super.cancelNotifyInfo();
        TaskReminderAlarm.cancelTimer();
    }

}
