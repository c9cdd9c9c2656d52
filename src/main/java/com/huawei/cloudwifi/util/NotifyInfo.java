/*
 * Posts and cancels status-bar notifications through one lazily created, synchronized singleton
 * that holds the NotificationManager from FusionField.getmContext(). A title stored by setTitle is
 * shared by every later notification() call. Each call builds a new Notification, adds lights to
 * its defaults and ORs in the caller's flags. It then posts the Notification under the given id,
 * replacing any earlier one with that id.
 */
package com.huawei.cloudwifi.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public final class NotifyInfo {
	private static final String TAG = NotifyInfo.class.getSimpleName();
	public static final int NOTIFY_ID = 0x8;    // 通知提醒id
	public static final int CHECK_NEW_VERSION = 1301;	//检查新版本状态消息
	public static final int NEW_VERSION_DOWNING = 1302;	//下载新版本状态消息
	
	private static NotifyInfo instance;	
	private NotificationManager mNotificationManager;
	private Notification notifys;	
	private String title;
	
	private NotifyInfo() {
		mNotificationManager = (NotificationManager) FusionField.getmContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static synchronized NotifyInfo getInstance() {
		if(instance == null) {
			instance = new NotifyInfo();
		}
		return instance;
	}

	public final void cancle(int notificationId) {
		LogUtil.printInfoLog(TAG, "cancle");
		mNotificationManager.cancel(notificationId);
	}
	public final void notification(String str, int logo, PendingIntent pendingIntent,int notificationId, int flags) {
		notifys = new Notification(logo, null, System.currentTimeMillis());
		notifys.when = System.currentTimeMillis();
		notifys.icon = logo;
		notifys.defaults = notifys.defaults | Notification.DEFAULT_LIGHTS;
        notifys.flags= notifys.flags | flags;

		notifys.setLatestEventInfo(FusionField.getmContext(), title, str, pendingIntent);

		mNotificationManager.notify(notificationId, notifys);
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
}
