/*
 * Android service that owns one CtWifiApi, created in onCreate with a ServiceListener, and exposes
 * it to bound clients through ServiceBinder. Notification texts are loaded into static fields from
 * a locale bundle before the api exists. The service enters the foreground through reflection,
 * falling back to the older setForeground call where startForeground cannot be found or invoked.
 * onStartCommand asks to be restarted after being killed.
 */
package com.nordetra.api.ctwifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.ResourceBundle;

public class CtWifiService extends Service {
	public static final String CONNECTIONLOST_ACTION = "com.nordetra.android.ctwifi.CONNECTIONLOST";
	public static final String EXTRA_CODE = "CODE";
	public static final String EXTRA_STEP_CURRENT = "STEP_CUR";
	public static final String EXTRA_STEP_TOTAL = "STEP_TOT";
	public static final String LICENCE_STATUS_ACTION = "com.nordetra.android.ctwifi.LICENCE_STATUS";
	public static final String LOGIN_RESULT_ACTION = "com.nordetra.android.ctwifi.LOGIN_RESULT";
	public static final String LOGIN_STATUS_ACTION = "com.nordetra.android.ctwifi.LOGIN_STATUS";
	/**
	 * Static, so values loaded once stay for the process; onLoadData only fills fields that are
	 * still null, which means a later locale change is not picked up.
	 */
	protected static int NOTIFY_ID = 315433;
	protected static Class INT_ACT = null;
	protected static int ICON_NOTIFY_GRAY = android.R.drawable.stat_sys_warning;
	protected static int ICON_NOTIFY = android.R.drawable.stat_sys_warning;
	protected static String STR_APPNAME = null;
	protected static String MSG_WELCOME = null;
	protected static String MSG_CONNECTED = null;
	protected static String MSG_DISCONNECTED = null;
	protected static String MSG_CONNECTIONLOST = null;
	private NotificationManager notificationManager;
	CtWifiApi api;
	/**
	 * The binder is created with the service object itself, so getApi reflects api as it is when
	 * called.
	 */
	private ServiceBinder binder = new ServiceBinder(this);

	// 通知栏状态更新，目前为空实现
	private void updateNotification(boolean isConnected) {
	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return this.binder;
	}

	@Override
	public void onCreate() {
		onLoadData();
		this.api = new CtWifiApi(this, new ServiceListener(this));
		this.notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		try {
			// getMethod throws where startForeground does not exist, sending control to the
			// fallback.
			Method startForeground = getClass().getMethod("startForeground",int.class,Notification.class);
			startForeground.invoke(this, Integer.valueOf(0),new Notification());
		} catch (Exception e) {
			setForeground(true);
			this.notificationManager.notify(0, new Notification());
		}
		updateNotification(false);
	}

	@Override
	public void onDestroy() {
		// Removes the notification under NOTIFY_ID, then leaves the foreground using the same
		// reflection-or-fallback pattern as onCreate.
		this.notificationManager.cancel(NOTIFY_ID);
		try {
			Method stopForeground = getClass().getMethod("stopForeground",boolean.class);
			stopForeground.invoke(this, Boolean.TRUE);
		} catch (Exception e) {
			this.notificationManager.cancel(0);
			setForeground(false);
		}
	}

	protected void onLoadData() {
		ResourceBundle bundles = ResourceBundle.getBundle(
				"com.nordetra.api.ctwifi.res.ctwifi_service", getResources().getConfiguration().locale);
		if (MSG_WELCOME == null)
			MSG_WELCOME = bundles.getString("notify_welcome");
		if (MSG_CONNECTED == null)
			MSG_CONNECTED = bundles.getString("notify_connected");
		if (MSG_DISCONNECTED == null)
			MSG_DISCONNECTED = bundles.getString("notify_disconnected");
		if (MSG_CONNECTIONLOST == null)
			MSG_CONNECTIONLOST = bundles.getString("notify_connectionlost");
		if (STR_APPNAME == null)
			STR_APPNAME = bundles.getString("app_name");
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
		// 1 is Service.START_STICKY, so the system recreates the service after killing it.
		return 1;
	}

	@Override
	public boolean onUnbind(Intent paramIntent) {
		// Returning false means onRebind is not called when clients bind again.
		return false;
	}

	/**
	 * 拨号服务提供的主要功能
	 */
	public interface IService
	{
		/**
		 * 获取当前服务连接的拨号接口
		 * @return 通过当前服务连接拨号接口所对应的{@link CtWifiApi}实例
		 */
	  CtWifiApi getApi();

	  /**
	   * 获取当前拨号连接的持续时间，即当前的拨号用户实际使用互联网的时间
	   * @return 当前拨号连接的持续时间
	   */
	  int getLoginTime();

	  /**
	   * 获取状态代码对应的描述
	   * @param statusCode 状态代码
	   * @return 状态代码对应的描述
	   */
	  String getStatusMsg(int statusCode);

	  /**
	   * 获取当前拨号连接授权用户剩余的上网时间长度
	   * @return 当前拨号连接授权用户剩余的上网时间长度，一般以秒为单位
	   */
	  int getTimeLeft();

	  /**
	   * 判断是否登陆
	   * @return 是否已登陆
	   */
	  boolean isLogined();

	  /**
	   * 使用指定的户名和密码尝试通过拨号接口进行登陆
	   * @param account 户名
	   * @param password 密码
	   * @param provinceId 所在省份的代码
	   * @return 登陆结果的错误代码
	   */
	  int login(String account, String password, String provinceId);

	  /**
	   * 登出当前已登陆的用户
	   */
	  void logout();
	}
}
