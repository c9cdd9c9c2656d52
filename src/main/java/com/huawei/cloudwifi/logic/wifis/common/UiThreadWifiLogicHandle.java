/*
 * Broadcast receiver that turns boolean extras on an intent into Wi-Fi actions. disconnectWifi
 * calls WifiLogic.disConnectTService(), changeWifi calls requestNextT(false), and logoutWifi runs
 * a logout. Each flag is checked on its own, so one intent can set off several actions in that
 * order, each with a new WifiLogic. Disconnect and change run on the receiver's thread, while
 * logout runs on a MyHandlerThread and then broadcasts disconnect_t_over. Exceptions are logged
 * and swallowed.
 */
package com.huawei.cloudwifi.logic.wifis.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * UI线程处理业务<br>
 * 
 */
public class UiThreadWifiLogicHandle extends BroadcastReceiver {
	private static final String TAG = "UiThreadWifiLogicHandle";

	public static final String ACTION = "UiThreadWifiLogicHandleAction";
	public static final String DISCONNECT_WIFI = "disconnectWifi";
	public static final String CHANGE_WIFI = "changeWifi";
	public static final String LOGOUT_WIFI = "logoutWifi";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {			
			if(intent.getBooleanExtra(DISCONNECT_WIFI, false)){
				WifiUtils.printWifiLog(TAG, "disconnectWifi handle");
				new WifiLogic().disConnectTService();
			}
			
			if(intent.getBooleanExtra(CHANGE_WIFI, false)){
				WifiUtils.printWifiLog(TAG, "changeWifi handle");
				new WifiLogic().requestNextT(false);
			}
			
			if (intent.getBooleanExtra(LOGOUT_WIFI, false)) {
				WifiUtils.printWifiLog(TAG, "logoutWifi handle");
				// Logout runs on a separate thread so it does not block the thread that delivers
				// onReceive.
				new MyHandlerThread("UiThreadWifiLogicHandle-thread", new Runnable() {
					@Override
					public void run() {
						new WifiLogic().logout();
						// Sent only after logout() returns, so whoever listens for it knows the
						// logout has finished.
						ContextUtils.getApplicationContext().sendBroadcast(new Intent("disconnect_t_over"));
					}
				}).start();
			}
		} catch (Exception e) {
			WifiUtils.printWifiLog(TAG, "onReceive error:", e);
		}
	}

}
