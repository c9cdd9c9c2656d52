/*
 * Sets up process-wide state when the application process starts, and ends the process when a
 * logout broadcast arrives. onCreate hands the application context to ContextUtils and
 * FusionField, opens the database manager and initialises the account manager. It then registers
 * receivers for the Wi-Fi logic action (in the main process only), logout, app exit and
 * connectivity changes. A logout broadcast reaches mCloseReceiver, which acts only while Wi-Fi is
 * not connected: it unregisters itself and calls exitApp, which starts a thread that kills the
 * process.
 */
package com.huawei.cloudwifi;

import java.util.Iterator;
import java.util.List;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.db.DataBaseManager;
import com.huawei.cloudwifi.logic.account.AccountMgr;
import com.huawei.cloudwifi.logic.wifis.authorImp.telecom.TelecomSdkAuthor;
import com.huawei.cloudwifi.logic.wifis.common.UiThreadWifiLogicHandle;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.notify.wifiNotify.WifiNotifyUtils;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;
import com.huawei.cloudwifi.wifi.WifiResMapImpl;

public class UiApplication extends Application {
	private static final String TAG = "UiApplication";
	public static final String LOGOUT_APP = "logout_app";
	/**
	 * Created with each Application object, but registered in onCreate only when the current
	 * process is the main one.
	 */
	private BroadcastReceiver uiThreadHandleReceiver = new UiThreadWifiLogicHandle();

	/**
	 * Static, so the map is built once per class load, before any onCreate runs in that process.
	 */
	private static WifiResMapImpl wifiResMap = new WifiResMapImpl();

	static {
		wifiResMap.init();
	}

	@Override
	public void onCreate() {
		LogUtil.printLog(TAG, "onCreate", LogUtil.DEBUG_LEVEL);
		super.onCreate();
		// Application.onCreate runs once in every process of the app, so each process, secondary
		// ones included, repeats this setup.
		ContextUtils.subscribeApplication(this);
		FusionField.setmContext(getApplicationContext());
		long time = System.currentTimeMillis();
		DataBaseManager.getInstance(this);
		Log.e("wzz", "db time : " + (System.currentTimeMillis() - time));
		AccountMgr.getInst().init(getApplicationContext());
		String curProcessName = Utils.getCurProcessName(getApplicationContext());
		String packageName = getPackageName();
		LogUtil.printInfoLog(TAG, "curProcessName: " + curProcessName + " packageName: " + packageName);
		// The main process is named after the package, so only it passes this check. A process
		// named "<package>:remote" fails the equals test and never registers
		// uiThreadHandleReceiver.
		if (!TextUtils.isEmpty(packageName) && packageName.equals(curProcessName)) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("UiThreadWifiLogicHandleAction");
			registerReceiver(uiThreadHandleReceiver, intentFilter);
		}

		// Registered in every process, so each process handles LOGOUT_APP and decides for itself
		// whether to exit.
		BroadcastUtils.registerReceiver(mCloseReceiver, LOGOUT_APP);
		// The other version's exit (LogoutTool) and language refresh on Wi-Fi.
		BroadcastUtils.registerReceiverWithPermission(new ExitAppReceiver(this), "exit_app_broadcast");
		BroadcastUtils.registerReceiver(new NetworkChangeReceiver(this), ConnectivityManager.CONNECTIVITY_ACTION);

	}

	/**
	 * Ends this process: services and databases are closed, then the process is killed after
	 * 500 ms (ProcessKillThread), which gives the two steps time to act.
	 */
	void exitApp() {
		Utils.exitApp(getApplicationContext());
		WifiNotifyUtils.stopWifiNotifyService();
		new ProcessKillThread(this).start();
	}

	/**
	 * 根据当前进程ID获取进程的 名
	 */
	static String getProcessName(Context context, int pid) {
		// Scans all running processes of the device for a matching pid and returns its name. It
		// returns null when no entry matches.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			if (info.pid == pid)
				return info.processName;
		}
		return null;
	}

	/**
	 * 收到退出广播且Wi-Fi未连接时，退出当前进程
	 */

	BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {

		// 退出当单前进程
		private void exitCurrentProcess(Context context) {
			// Unregisters before exiting, so a second logout broadcast cannot start a second exit
			// in this process.
			unregisterReceiver(mCloseReceiver);
			exitApp();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// While Wi-Fi is connected, the logout broadcast is ignored and the process keeps
			// running.
			if (LOGOUT_APP.equals(action) && (WifiInfoMgr.isConnected() == false)) {
				String processName = getProcessName(context, android.os.Process.myPid());
				LogUtil.printInfoLog(TAG, "logout processName:" + processName);
				exitCurrentProcess(context);
				// Only the process named exactly as the literal string unregisters the telecom SDK
				// and stops the log service. These calls run after exitCurrentProcess returns,
				// because exitApp only starts the kill thread and does not wait for it.
				if ("com.huawei.cloudwifi".equals(processName)) {
					TelecomSdkAuthor.getInstance().unregister();
					Utils.stopLogService(getApplicationContext());
				}
			}
		}

	};
}
