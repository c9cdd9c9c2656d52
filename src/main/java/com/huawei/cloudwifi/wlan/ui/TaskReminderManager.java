/*
 * Eagerly created singleton that shows a task reminder either as an AlertDialogFragment or as a
 * local broadcast carrying the RemindBean. showRemindTip uses the dialog only when the bean
 * enables it and registerDialog has been called; otherwise it broadcasts if the bean enables
 * notifications. reminderDialog holds the latest dialog, which is dismissed before a new dialog is
 * shown or a broadcast is sent. showRemindDialog marks the bean as the fallback reminder and then
 * goes through showRemindTip with no listener.
 */
package com.huawei.cloudwifi.wlan.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.AlertDialogFragment;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.DialogListener;
import com.huawei.cloudwifi.notify.NotifyMsgSender;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

/**
 * 任务提醒管理
 */
public final class TaskReminderManager {

    private final static TaskReminderManager instance = new TaskReminderManager();
    private AlertDialogFragment reminderDialog;
    /**
     * Toggled by registerDialog and unregisterDialog. While this is false, no dialog is shown and
     * reminders fall through to the notification path.
     */
    private boolean dialogRegistered = false;

    /**
     * 获取实例
     *
     * @return
     */
    public static TaskReminderManager getInstance() {
        return instance;
    }

    /**
     * 显示任务提醒框
     *
     * @param remindBean
     */
    public final void showRemindDialog(final RemindBean remindBean, final FragmentActivity activity) {
        VersionLog.logInfo("TaskReminderMgr",
                "showTaskRemindUsingDialog remindBean:" + remindBean);
        if (remindBean == null || !remindBean.isRemindEnable()) {
            return;
        }

        // 设为兜底
        remindBean.setLeftTime(Integer.MIN_VALUE);
        showRemindTip(remindBean, activity, null);
    }

    public final void showRemindTip(final RemindBean remindBean, final FragmentActivity activity,
            final DialogListener listener) {
        VersionLog.logInfo("TaskReminderMgr", "showTaskRemindTip remindBean:" + remindBean
                + "|showTaskReminderDlgEnable:" + dialogRegistered);

        if (remindBean == null || !remindBean.isRemindEnable()) {
            return;
        }

        // 1、弹出提醒框
        if (remindBean.isDlgEnable() && dialogRegistered) {
            // Sent on every reminder that takes the dialog path, before any earlier dialog is
            // dismissed.
            NotifyMsgSender.sendTaskReminderIgnore();

            int leftTime = remindBean.getLeftTime();
            // An earlier dialog is dismissed before the field is replaced, so only one reminder
            // dialog is shown at a time.
            dismissDialog();

            reminderDialog = new AlertDialogFragment();
            DialogBean dialogBean = new DialogBean();
            // For example, leftTime 3 uses 3 as both the plural quantity and the format argument,
            // and the dialog gets a title plus give-up and start buttons.
            if (leftTime > 0) {
                dialogBean.setMessage(ResourceUtils.getQuantityString(
                        R.plurals.skytone_wlan_reminders_content, leftTime, leftTime));
                dialogBean.setTitle(R.string.skytone_wlan_reminders);
                dialogBean.setNegativeButton(R.string.skytone_wlan_give_up);
                dialogBean.setPositiveButton(R.string.skytone_wlan_start);
            } else if (leftTime == Integer.MIN_VALUE) { // 兜底提醒
                // Shows no title and a single acknowledge button.
                dialogBean.setMessage(R.string.skytone_wlan_reminders_content2);
                dialogBean.setNegativeButton(R.string.ok_iknow);
            } else {
                // Reached for zero and for negative values other than Integer.MIN_VALUE.
                dialogBean.setMessage(R.string.skytone_wlan_extra_time);
                dialogBean.setTitle(R.string.skytone_wlan_giving);
                dialogBean.setNegativeButton(R.string.skytone_wlan_give_up);
                dialogBean.setPositiveButton(R.string.skytone_wlan_start);
            }
            reminderDialog.initDialog(dialogBean);
            reminderDialog.setListener(listener);
            reminderDialog.showFragment(activity);

        } else {
            // 2、发通知
            if (remindBean.isNotifyEnable()) {
                dismissDialog();

                Intent dataIntent = new Intent();
                // Depends on RemindBean being Serializable so that it can travel as this Intent
                // extra.
                dataIntent.putExtra("intent_extra_key", remindBean);

                // 发送任务提醒广播
                BroadcastUtils.sendLocalBroadcast("com.huawei.cloudwifi.action.WLAN_TASKREMINDER_ACTION", dataIntent);
                // 打印日志
                NotifyLog.debug("SendNotifyCtrlMsgMgr", "sendTaskReminder RemindBean:"
                        + remindBean);
            }
        }
    }

    /**
     * 注册对话框
     */
    public final void registerDialog() {
        VersionLog.logInfo("TaskReminderMgr", "showTaskRemindTip register");
        this.dialogRegistered = true;
    }

    /**
     * 注销对话框
     */
    public final void unregisterDialog() {
        VersionLog.logInfo("TaskReminderMgr", "showTaskRemindTip unregister");
        this.dialogRegistered = false;
    }

    public final boolean isDialogEnabled() {
        return this.dialogRegistered;
    }

    public final void dismissDialog() {
        // 取消提醒框
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
    }

}
