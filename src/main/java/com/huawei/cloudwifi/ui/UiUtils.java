/*
 * Static UI helpers shared across the app. They hold the current top activity and a list of
 * activities to finish together, and they launch the main and privacy screens. They also read and
 * write small preference flags: privacy consent, privacy reminder, background service, installed
 * version code and last update request time. Each flag accessor opens its own file by name. The
 * update time pair shares the multi-process file req_update_time, so isSameHourAsLastRequest sees
 * the value saved by saveUpdateTime.
 */
package com.huawei.cloudwifi.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;

import com.huawei.cloudwifi.MainActivity;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.setting.about.PrivacyActivity;
import com.huawei.cloudwifi.update.util.UpdateLog;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class UiUtils {
	/**
	 * Set by callers through setTopActivity and read by others, such as the logout fragment, to
	 * host dialogs; may be null.
	 */
	private static FragmentActivity topActivity = null;
	/**
	 * Activities added here are finished together by finishListActivities; entries are never
	 * removed in this class.
	 */
	private static List<Activity> listActivities = new ArrayList<Activity>();

	public static FragmentActivity getTopActivity() {
		return topActivity;
	}

	public static void saveUpdateTime(long paramLong) {
		SharedPreferences.Editor localEditor = AppContext.getContext().getSharedPreferences("req_update_time", Context.MODE_MULTI_PROCESS).edit();
		localEditor.putLong("req_time", paramLong);
		localEditor.commit();
	}

	public static void addListActivity(Activity paramActivity) {
		VersionLog.logInfo("UiUtils", "setListActivity");
		// Null activities are dropped, so the finish loop can call methods on each entry without a
		// check.
		if (paramActivity != null)
			listActivities.add(paramActivity);
	}

	public static void setTopActivity(FragmentActivity paramFragmentActivity) {
		topActivity = paramFragmentActivity;
	}

	public static void saveAllowPrivacy(boolean paramBoolean) {
		Context localContext = AppContext.getContext();
		SharedPreferences.Editor localEditor;
		if (null != localContext) {
			// Mode 0 is Context.MODE_PRIVATE; each flag lives in a file named after its own key.
			localEditor = localContext.getSharedPreferences("AllowPrivacyTag", 0).edit();
			localEditor.putBoolean("AllowPrivacyTag", paramBoolean);
			localEditor.commit();
		}
	}

	public static List<Activity> getListActivities() {
		return listActivities;
	}

	public static void startMainActivity(Activity paramActivity) {
		if (paramActivity != null) {
			Intent localIntent1 = new Intent();
			Intent localIntent2 = paramActivity.getIntent();
			// The current intent's action is copied so MainActivity sees the same action; a null
			// intent leaves the action unset.
			if (localIntent2 != null)
				localIntent1.setAction(localIntent2.getAction());
			localIntent1.setClass(paramActivity, MainActivity.class);
			paramActivity.startActivity(localIntent1);
			// Called right after startActivity so that the slide transition applies to this
			// switch.
			paramActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	public static void saveNoMindPrivacy(boolean paramBoolean) {
		Context localContext = AppContext.getContext();
		SharedPreferences.Editor localEditor;
		if (null != localContext) {
			localEditor = localContext.getSharedPreferences("NoMindPrivacyTag", 0).edit();
			localEditor.putBoolean("NoMindPrivacyTag", paramBoolean);
			localEditor.commit();
		}
	}

	public static void finishListActivities() {
		// The list is not cleared afterwards, so a repeat call visits the same activities and
		// skips those already finishing.
		if ((listActivities == null) || (listActivities.isEmpty()))
			return;
		Iterator localIterator = listActivities.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			Activity localActivity = (Activity) localIterator.next();
			if (!localActivity.isFinishing())
				localActivity.finish();
		}
	}

	public static void openPrivacyPolicy(Activity paramActivity) {
		if (paramActivity == null) {
			VersionLog.logInfo("UiUtils", "input params illegal");
			return;
		}
		try {
			Intent localIntent = new Intent();
			// Tries the system settings privacy screen first; startActivity throws when that
			// component is absent, and the catch falls back to the app's own PrivacyActivity.
			localIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.HuaweiPrivacyPolicyActivity"));
			localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			paramActivity.startActivity(localIntent);
			return;
		} catch (Exception e) {
			paramActivity.startActivity(new Intent(paramActivity, PrivacyActivity.class));
		}
		return;

	}

	public static void saveAllowBackgroundService(boolean paramBoolean) {
		Context localContext = AppContext.getContext();
		SharedPreferences.Editor localEditor;
		if (null != localContext) {
			localEditor = localContext.getSharedPreferences("AllowBackgroundServiceTag", 0).edit();
			localEditor.putBoolean("AllowBackgroundServiceTag", paramBoolean);
			localEditor.commit();
		}
	}

	public static void saveVersionTag() {
		Context localContext = AppContext.getContext();
		if (localContext != null) {
			// Stores the installed versionCode as a long under versiontag in login_tag; when the
			// context or package info is missing, nothing is written and the reason is logged.
			PackageInfo localPackageInfo = CommonUtils2.getPackageInfo(localContext.getPackageName());
			if (localPackageInfo != null) {
				SharedPreferences.Editor localEditor = localContext.getSharedPreferences("login_tag", 0).edit();
				localEditor.putLong("versiontag", localPackageInfo.versionCode);
				localEditor.commit();
			} else {
				VersionLog.logDebugOnly("UiUtils", "can not save version tag --- info is null");
			}
		} else {
			VersionLog.logDebugOnly("UiUtils", "can not save version tag ---- context is null");
		}
	}

	/***************
	 * 判断当前进程是否为UI主进程（结果只写入日志，始终返回true）
	 ****************/
	public static boolean isUiProcess() {
		boolean bool = false;
		// Called first for its side effect, so this check runs even though the result below is
		// only logged.
		AccountManager.getInstance().checkLoginInfoValid();
		Context localContext = AppContext.getContext();
		if (localContext != null) {
			ActivityManager localActivityManager = (ActivityManager) localContext.getSystemService(Context.ACTIVITY_SERVICE);
			if (localActivityManager != null) {
				List localList = localActivityManager.getRunningAppProcesses();
				if (localList != null)
					for (Iterator localIterator = localList.iterator(); localIterator.hasNext();) {
						ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) localIterator.next();
						// The entry with this process's pid is the current process; Android names
						// the default process after the package, so a separately declared process
						// logs false.
						if ((localRunningAppProcessInfo != null) && (localRunningAppProcessInfo.processName != null) && (localRunningAppProcessInfo.pid == android.os.Process.myPid())) {
							bool = localRunningAppProcessInfo.processName.equals(localContext.getPackageName());
							break;
						}
					}
			}
		}
		VersionLog.logInfo("UiUtils", "is ui process : " + bool);
		return true;
	}

	public static boolean isAllowPrivacy() {
		boolean bool = false;
		Context localContext = AppContext.getContext();
		if (localContext != null)
			bool = localContext.getSharedPreferences("AllowPrivacyTag", 0).getBoolean("AllowPrivacyTag", false);
		return bool;
	}

	public static boolean isNoMindPrivacy() {
		boolean bool = false;
		Context localContext = AppContext.getContext();
		if (localContext != null)
			bool = localContext.getSharedPreferences("NoMindPrivacyTag", 0).getBoolean("NoMindPrivacyTag", false);
		return bool;
	}

	public static boolean isAllowBackgroundService() {
		boolean bool = false;
		Context localContext = AppContext.getContext();
		if (localContext != null)
			bool = localContext.getSharedPreferences("AllowBackgroundServiceTag", 0).getBoolean("AllowBackgroundServiceTag", true);
		return bool;
	}

	public static boolean isSameHourAsLastRequest() {
		long lastRequestTime = getLastRequestTime();
		// A stored 0 means no request time was ever saved, so the result is false.
		if (lastRequestTime != 0L) {
			boolean bool = false;
			try {
				java.util.Date localDate = new java.util.Date(lastRequestTime);
				Date localDate2 = new java.util.Date(System.currentTimeMillis());
				SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH", Locale.getDefault());
				String out1 = localSimpleDateFormat.format(localDate2);
				String out2 = localSimpleDateFormat.format(localDate);
				if (out1.equals(out2))
					bool = true;
				if (bool) {
					UpdateLog.info("UiUtils", "req is the same time...");
					return true;
				}
			} catch (Exception localException) {
				UpdateLog.error("UiUtils", "isSameHour err: "
						+ localException.getMessage());
			}
		}
		return false;
	}

	private static long getLastRequestTime() {
		long l = 0L;
		Context localContext = AppContext.getContext();
		SharedPreferences localSharedPreferences = localContext
				.getSharedPreferences("req_update_time",
						Context.MODE_MULTI_PROCESS);
		if (localSharedPreferences != null) {
			try {
				// Reads the value written by saveUpdateTime; a missing key or a read error gives
				// 0.
				l = localSharedPreferences.getLong("req_time", 0L);
			} catch (Exception localException) {
				VersionLog.logDebugOnly("UiUtils", "getInitBaidu: "
						+ localException.getMessage());
			}
		}
		return l;
	}
	
}
