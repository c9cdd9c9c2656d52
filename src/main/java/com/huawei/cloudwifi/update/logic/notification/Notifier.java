/*
 * Shows and cancels one update notification through the system NotificationManager, as a lazily
 * created singleton. The constructor fetches the manager from UpdateState's context only once, so
 * if that context is null at the first getInstance call, every later notify and cancel does
 * nothing. Callers set the title with setContentText before showNotification, because the title is
 * read from that shared field when the notification is built. Every notification is posted under
 * id 1301, so a repeat call replaces the shown one and cancelNotification(1301) removes it.
 */
package com.huawei.cloudwifi.update.logic.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.huawei.cloudwifi.update.util.UpdateLog;
import com.huawei.cloudwifi.update.state.UpdateState;

public final class Notifier
{
  private static Notifier instance = null;
  private String contentText;
  private Notification notification;
  private NotificationManager notificationManager;
  
  private Notifier()
  {
    if (UpdateState.getContext() == null) {
      return;
    }
    this.notificationManager = ((NotificationManager)UpdateState.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
  }
  
  public static synchronized Notifier getInstance()
  {
    if (instance == null) {
      instance = new Notifier();
    }
    return instance;
  }
  
  public final void cancelNotification(int id)
  {
    UpdateLog.info("NotifyInfo", "cancle");
    if (this.notificationManager != null) {
      this.notificationManager.cancel(id);
    }
  }
  
  public final void setContentText(String text)
  {
    this.contentText = text;
  }
  
  public final void showNotification(String message, int icon, PendingIntent intent)
  {
    this.notification = new Notification(icon, null, System.currentTimeMillis());
    this.notification.icon = icon;
    this.notification.defaults |= Notification.DEFAULT_LIGHTS;
    // FLAG_NO_CLEAR keeps the entry from being removed by the user's clear-all, so it stays until
    // cancelNotification runs.
    this.notification.flags |= Notification.FLAG_NO_CLEAR;
    if (UpdateState.getContext() != null) {
      this.notification.setLatestEventInfo(UpdateState.getContext(), this.contentText, message, intent);
    }
    if (this.notificationManager != null) {
      this.notificationManager.notify(1301, this.notification);
    }
  }
}
