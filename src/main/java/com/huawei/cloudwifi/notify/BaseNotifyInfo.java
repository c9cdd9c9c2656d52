/*
 * Base for notifications posted under one fixed id. Subclasses build the Notification, and send
 * and cancel both use that id, so a later send replaces the earlier one. The constructor needs
 * FusionField's context to be set already.
 */
package com.huawei.cloudwifi.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.huawei.cloudwifi.util.FusionField;

public abstract class BaseNotifyInfo {

    private int mNotifyId;
    private NotificationManager mNotificationManager;

    protected BaseNotifyInfo(final int notifyId) {
        mNotifyId = notifyId;
        mNotificationManager = (NotificationManager) FusionField.getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelNotifyInfo() {
        mNotificationManager.cancel(mNotifyId);
    }

    public void sendNotifyInfo() {
        // A new Notification is built on every call.
        mNotificationManager.notify(mNotifyId, createNotifyInfo());
    }

    protected abstract Notification createNotifyInfo();

}
