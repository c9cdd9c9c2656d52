/*
 * Holds one notification's settings, copied from a NotifyNoticeBuilder, and posts or removes it
 * through NotifyManager under its notifyId. show formats each NotifyMessage and builds a
 * Notification with either a custom layout, when there is button text, or the standard title and
 * text. It attaches a delete intent that broadcasts NOTIFY_IGNORE with the id, falls back to a
 * launcher intent when no content intent was given, and posts the result. cancel removes it by the
 * same id.
 */
package com.huawei.cloudwifi.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.notify.components.NotifyManager;
import com.huawei.cloudwifi.notify.components.NotifyMessage;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.util.AppContext;

/**
 * 通知信息类
 */
public final class NotifyNotice {

	private int notifyId = 0;
	private NotifyMessage titleText = null;
	private NotifyMessage contentText = null;
	private NotifyMessage buttonText = null;
	private NotifyMessage tickerText = null;
	private PendingIntent contentIntent = null;
	private boolean useDefaults = false;

	private Context context = null;
	private boolean shown = false;

	public NotifyNotice(NotifyNoticeBuilder builder) {
		this.notifyId = builder.notifyId;
		this.titleText = builder.titleText;
		this.contentText = builder.contentText;
		this.buttonText = builder.buttonText;
		this.tickerText = builder.tickerText;
		this.useDefaults = builder.useDefaults;
		this.contentIntent = builder.contentIntent;
		// Builder fields changed after this constructor runs are not seen by this notice.
		this.context = AppContext.getContext();
	}

	/**
	 * 显示通知信息
	 */
	public final void show() {
		String button = null;
		String title = null;
		String content = null;

		NotifyManager nm = NotifyManager.getInstance();
		int notifyId = this.notifyId;

		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.logo_statusbar);
		builder.setPriority(Notification.PRIORITY_MAX);

		// 下拉列表能够接收滑动删除
		builder.setAutoCancel(true);

		// A null or empty formatted ticker leaves the ticker unset rather than showing blank text.
		String ticker = tickerText == null ? null : tickerText.format();
		if (!TextUtils.isEmpty(ticker)) {
			builder.setTicker(ticker);
		}

		if (useDefaults) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}

		button = buttonText == null ? null : buttonText.format();
		title = titleText == null ? null : titleText.format();
		content = contentText == null ? null : contentText.format();

		// Non-empty button text switches to the notify_layout RemoteViews, whose button fires
		// NotifyUtils.buildPendingIntent(notifyId); title or content may be null there.
		if (!TextUtils.isEmpty(button)) {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.notify_layout);
			views.setTextViewText(R.id.notify_title, title);
			views.setTextViewText(R.id.notify_content, content);
			views.setTextViewText(R.id.notify_btn, button);
			views.setOnClickPendingIntent(R.id.notify_btn, NotifyUtils.buildPendingIntent(this.notifyId));

			builder.setContent(views);
		} else {
			builder.setContentTitle(title);
			builder.setContentText(content);
		}

		Intent in = NotifyUtils.buildNotifyIntent(
				"com.huawei.cloudwifi.action.NOTIFY_IGNORE", this.notifyId);
		// (int) System.nanoTime() gives each delete PendingIntent its own request code; with the
		// same request code and a matching intent the system would reuse one PendingIntent, and
		// FLAG_UPDATE_CURRENT would overwrite the earlier one's extras.
		PendingIntent pi = PendingIntent.getBroadcast(
				AppContext.getContext(),
				(int) System.nanoTime(), in,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setDeleteIntent(pi);

		if (contentIntent == null) {
			Intent intentLauncher = NotifyUtils.buildLauncherIntent(context);
			PendingIntent p = NotifyUtils.createPendingActivity(intentLauncher);
			builder.setContentIntent(p);
		} else {
			builder.setContentIntent(contentIntent);
		}

		nm.showNotification(notifyId, builder.build());
		// shown mirrors only the last show or cancel call, not whether the user has dismissed the
		// notification.
		shown = true;
	}

	/**
	 * 取消通知信息
	 */
	public final void cancel() {
		NotifyManager nm = NotifyManager.getInstance();
		nm.cancelNotification(notifyId);
		shown = false;
	}

	public final int getNotifyId() {
		return this.notifyId;
	}
}
