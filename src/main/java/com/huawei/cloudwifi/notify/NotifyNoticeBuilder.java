package com.huawei.cloudwifi.notify;

import android.app.PendingIntent;

import com.huawei.cloudwifi.notify.components.NotifyMessage;

/**
 * 通知信息构造类
 */
public final class NotifyNoticeBuilder {
	/**
	 * Package-private so the NotifyNotice constructor can read them. Defaults are id 0, no texts,
	 * no content intent and no default sound or vibration.
	 */
	int notifyId = 0;
	NotifyMessage titleText = null;
	NotifyMessage contentText = null;
	NotifyMessage buttonText = null;
	NotifyMessage tickerText = null;
	PendingIntent contentIntent = null;
	boolean useDefaults = false;

	/**
	 * 设置默认通知方式
	 * 
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setDefaults() {
		this.useDefaults = true;
		return this;
	}

	/**
	 * 设置通知标题
	 * 
	 * @param title
	 *            标题资源ID
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setTitleRes(int title) {
		// setTitleRes and setTitle write the same field, so the last call wins. The ticker setters
		// behave the same way.
		this.titleText = new NotifyMessage(title);
		return this;
	}

	/**
	 * 设置PendingIntent
	 * 
	 * @param contentIntent
	 *            PendingIntent
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setContentIntent(PendingIntent contentIntent) {
		this.contentIntent = contentIntent;
		return this;
	}

	/**
	 * 设置通知标题
	 * 
	 * @param titleText
	 *            通知信息标题类
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setTitle(NotifyMessage titleText) {
		this.titleText = titleText;
		return this;
	}

	/**
	 * 设置通知初始显示文字
	 * 
	 * @param tickerText
	 *            通知初始显示文字
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setTicker(NotifyMessage tickerText) {
		this.tickerText = tickerText;
		return this;
	}

	/**
	 * 创建通知内容
	 * 
	 * @return 通知信息
	 */
	public final NotifyNotice build() {
		// Each call creates a new notice from the current values. Notices built from one builder
		// share its NotifyMessage references.
		return new NotifyNotice(this);
	}

	/**
	 * 设置通知内容
	 * 
	 * @param content
	 *            通知内容资源ID
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setContentRes(int content) {
		this.contentText = new NotifyMessage(content);
		return this;
	}

	/**
	 * 设置通知按钮内容
	 * 
	 * @param button
	 *            通知按钮资源ID
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setButtonRes(int button) {
		this.buttonText = new NotifyMessage(button);
		return this;
	}

	/**
	 * 设置通知初始显示文字
	 * 
	 * @param ticker
	 *            通知初始显示文字资源ID
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setTickerRes(int ticker) {
		this.tickerText = new NotifyMessage(ticker);
		return this;
	}

	/**
	 * 设置通知ID
	 * 
	 * @param id
	 *            通知ID
	 * @return 通知信息构造类实例
	 */
	public final NotifyNoticeBuilder setNotifyId(int id) {
		// Notices with the same id replace each other when shown.
		this.notifyId = id;
		return this;
	}
}
