/*
 * Process-wide singleton that shows and cancels status-bar notifications by id through the system
 * NotificationManager.
 */
package com.huawei.cloudwifi.notify.components;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.huawei.cloudwifi.util.AppContext;

/**
 * 通知栏通知的显示与取消
 */
public final class NotifyManager
{
    /**
     * The instance is created eagerly when the class loads, so AppContext must already hold a
     * context by the time the class is first used.
     */
    private static final NotifyManager INSTANCE = new NotifyManager();

    public static NotifyManager getInstance()
    {
        return INSTANCE;
    }
    
    private NotifyManager()
    {
        this.notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private NotificationManager notificationManager;

    /**
     * 功能描述: Cancel a notification brought to view.<br>
     * @param id
     */
    public final void cancelNotification(int id) 
    {
        notificationManager.cancel(id);
    }

    /**
     * 功能描述: show a notification brought to view.<br>
     * @param id
     */
    public final void showNotification(int id, Notification notification) 
    {
        // Posting again with an id that is already on screen replaces that notification rather
        // than adding a second one.
        notificationManager.notify(id, notification);
    }
}
