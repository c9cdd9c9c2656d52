/*
 * Starts and stops notification handling by registering and unregistering the shared
 * NotifyCtrlReceiver. startEngine does nothing when NotifySwitch is off or the receiver is already
 * marked enabled. Otherwise it registers the receiver both globally and locally and marks it
 * enabled, the flag that prevents double registration. stopEngine cancels all notifications,
 * undoes both registrations only if the receiver is enabled, and stops NotifyCtrlService. Both
 * methods are static, so getInstance is not needed to call them.
 */
package com.huawei.cloudwifi.notify;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.notify.ctrl.NotifyCtrlMgr;
import com.huawei.cloudwifi.notify.ctrl.NotifyCtrlReceiver;
import com.huawei.cloudwifi.notify.ctrl.NotifyCtrlService;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;

/**
 * 通知处理引擎
 * 
 */
public final class NotifyEngine {

	private static final NotifyEngine instance = new NotifyEngine();

	private NotifyEngine() {
	}

	/**
	 * 取得通知处理引擎实例
	 * 
	 * @return 通知处理引擎实例
	 */
	public static NotifyEngine getInstance() {
		return instance;
	}

	/**
	 * 启动引擎
	 */
	public static void startEngine() {
		if (!NotifySwitch.isOn()) {
			NotifyLog.info("NotifyEngine",
					"NotifySwitch is turn off.can not startEngine.");
			return;
		}

		// The enabled flag decides this, not the registrations themselves; it is set only after
		// both registrations below return.
		if (NotifyCtrlReceiver.getInstance().isEnabled()) {
			NotifyLog.info("NotifyEngine",
					"have been registerCtrlReceiver,can not register.");
			return;
		}

		BroadcastUtils.registerReceiver(NotifyCtrlReceiver.getInstance(),
				"com.huawei.skytone.action.TASKREMINDERNOTIFY_TIMER",
				Intent.ACTION_SCREEN_ON);

		// Notification control actions arrive as local broadcasts. The timer and screen-on actions
		// use the global registerReceiver.
		BroadcastUtils.registerLocalReceiver(
				NotifyCtrlReceiver.getInstance(),
				"com.huawei.cloudwifi.action.NOTIFY_SWITCH_TURNON",
				"com.huawei.cloudwifi.action.WLAN_CLICK_CONNECT_BTN_ACTION",
				"com.huawei.cloudwifi.action.WLAN_FIND_WIFIAP_ACTION",
				"com.huawei.cloudwifi.action.WLAN_NO_WIFIAP_ACTION",
				"com.huawei.cloudwifi.action.WLAN_TASKREMINDER_ACTION",
				"com.huawei.cloudwifi.action.WLAN_TIMEPRESENT_ACTION",
				"com.huawei.cloudwifi.action.WLAN_DISCONNECT_ACTION",
                "com.huawei.cloudwifi.action.NOTIFY_OPERATE");
		NotifyCtrlReceiver.getInstance().setEnabled(true);
		NotifyLog.info("NotifyEngine",
				"registerCtrlReceiver success");
	}

	/**
	 * 停止引擎
	 */
	public static void stopEngine() {
		// Notifications are cancelled even when the receiver was never registered.
		NotifyCtrlMgr.cancelAll();
		try {
			if (NotifyCtrlReceiver.getInstance().isEnabled()) {
				BroadcastUtils.unregisterReceiver(NotifyCtrlReceiver.getInstance());
				BroadcastUtils.unregisterLocalReceiver(NotifyCtrlReceiver
						.getInstance());
				NotifyCtrlReceiver.getInstance().setEnabled(false);
				NotifyLog.info("NotifyEngine",
						"unregisterCtrlReceiver success");
			} else {
				NotifyLog.info("NotifyEngine",
						"have not unregisterCtrlReceiver,can not unregister");
			}
		} catch (Exception e) {
			// A failed unregister is only logged, so the service below is still stopped.
			NotifyLog.info("NotifyEngine",
					"unregisterCtrlReceiver:" + e.getMessage());
		}

		Context context = AppContext.getContext();
		// Without an application context the service stop is skipped.
		if (context != null) {
			context.stopService(new Intent(context,
					NotifyCtrlService.class));
		}
	}

}
