/*
 * Posts "time present" notifications, each with a fresh id, and removes all of them on request.
 * Ids come from com.huawei.cloudwifi.been.NotifyManager and are recorded there after each post.
 * Cancelling walks those recorded ids and clears each one through the components NotifyManager. A
 * non-Intent argument to doCtrl, null included, takes the cancel path.
 */
package com.huawei.cloudwifi.notify.ctrl.impl;

import android.content.Intent;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.notify.NotifyNoticeBuilder;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.components.NotifyManager;
import com.huawei.cloudwifi.notify.components.NotifyMessage;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.notify.ctrl.NotifyItem;

/**
 * Each doCtrl posts a new notification with its own id, so several can be shown at once.
 * cancelAllNotify removes them all through com.huawei.cloudwifi.been.NotifyManager.
 */
public final class TimePresentNotifyCtrl extends NotifyItem {

    public TimePresentNotifyCtrl() {
        // The base notice has no fixed id, because doCtrl builds a new one on every call.
        super(new NotifyNoticeBuilder().build());
    }

    @Override
    protected final String getTag() {
        return "TimePresentNotifyCtrl";
    }

    // 清除所有定时通知
    private static void cancelAllNotify() {
        // Cancellation uses only the recorded ids, so a notification whose id was never saved is
        // not cleared here.
        for (Integer id : com.huawei.cloudwifi.been.NotifyManager.getAllIds()) {
            NotifyManager.getInstance().cancelNotification(id);
        }
    }


    @Override
    public final void doOperate() {
        cancelAllNotify();
    }

    @Override
    public final void doCtrl(Object obj) {
        if (obj instanceof Intent) {
            String strMsg = ((Intent) obj).getStringExtra("intent_extra_key");

            // The same id is used for the notice and for its content PendingIntent, so tapping a
            // notice refers back to that notice.
            int notificationId = com.huawei.cloudwifi.been.NotifyManager.getNewId();
            NotifyNoticeBuilder builder = new NotifyNoticeBuilder();
            // The string extra is formatted into the title resource. A missing extra gives null,
            // which is passed on as the format argument.
            builder.setNotifyId(notificationId)
                    .setTitle(new NotifyMessage(R.string.notify_timepresent_contenttitle, strMsg))
                    .setContentRes(R.string.notify_timepresent_contenttext)
                    .setContentIntent(NotifyUtils.buildPendingIntent(notificationId));
            setNotifyInfo(builder.build());

            sendNotifyInfo(false);
            // The id is recorded only after the send, so cancelAllNotify can remove it later.
            com.huawei.cloudwifi.been.NotifyManager.saveId(notificationId);
        } else {
            NotifyLog.debug(getTag(), "doCtrlNotifyMessage objMsg is null，cancelnotifyinfo.");
            cancelAllNotify();
        }
    }

    @Override
    public final void doIgnore() {
        cancelAllNotify();
    }

}
