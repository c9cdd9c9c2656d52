/*
 * Handles only the broadcast with action notifyInfo_update. It opens the activity class stored in
 * UpdateState as a new task with action update.jump.activity, using the context also stored there,
 * then cancels notification 1301. Both values must be set in UpdateState before the broadcast
 * arrives, or the receiver just logs an error.
 */
package com.huawei.cloudwifi.update.logic.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.update.logic.notification.Notifier;
import com.huawei.cloudwifi.update.state.UpdateState;
import com.huawei.cloudwifi.update.util.UpdateLog;

/**
 * 类说明: 处理点击通知栏中通知后跳转到不同界面的提示.
 */
public class NotifyReceiver extends BroadcastReceiver {
	
  	/**
	 * 接收广播事件的处理.
	 * 
	 * @param context 应用界面的上下文内容
	 * @param intent 点击广播后的动作
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null
				|| !"notifyInfo_update".equals(intent
						.getAction())) {
			return;
		}
		UpdateLog.info("NotifyReceiver", "NotifyReceiver enter");
		Class<?> clp = UpdateState.getTargetClass();
		Context con = UpdateState.getContext();
		if (clp == null || con == null) {
			UpdateLog.error("NotifyReceiver", "cls or context is null");
			return;
		}
		Intent intent2 = new Intent(con, clp);
		// The stored context need not be an Activity, and starting an activity from a non-Activity
		// context requires FLAG_ACTIVITY_NEW_TASK.
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.setAction("update.jump.activity");
		con.startActivity(intent2);
		Notifier.getInstance().cancelNotification(1301);
	}
}
