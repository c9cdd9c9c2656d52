/*
 * Static helpers that read network, Wi-Fi, device and package state from system services and keep
 * a few flags in private SharedPreferences files. Most flags have a getter and setter on the same
 * file and key. For example, "user_agreement" holds both agreement_tag and remind_tag, so renaming
 * a key in one method means changing its partner too. getEffectActivities and
 * setEffectActivitiesRegTag share a date stamp that decides whether the effect-activity request is
 * sent again. A process-wide GPS object sits in a static field read and replaced through
 * getGpsInfo and setGpsInfo.
 */
package com.huawei.cloudwifi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.db.DataBaseManager;
import com.huawei.cloudwifi.logic.activities.EffectActivitiesManager;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.gps.GPS;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 公用的函数
 */
public final class Utils {

    /**
     * Connection-type codes, numbered from NONE at 0 up to WIFI at 5, with UNKNOWN at 1 below the
     * cellular generations.
     */
    public static final int CONNECTION_TYPE_WIFI = 5;

    public static final int CONNECTION_TYPE_4G = 4;

    public static final int CONNECTION_TYPE_3G = 3;

    public static final int CONNECTION_TYPE_2G = 2;

    public static final int CONNECTION_TYPE_UNKNOWN = 1;

    public static final int CONNECTION_TYPE_NONE = 0;
    
    /**
     * Both startLogService and stopLogService pin this action to the app's own package, so a stop
     * targets the same service a start launched.
     */
    public final static String LOG_SERVICE_INTENT_ACTION = "com.huawei.cloudwifi.LOG_SERVICE";

	private static final String TAG = "Utils";
	
	/**
	 * Begins as a fresh GPS object, so getGpsInfo returns a usable instance until setGpsInfo
	 * replaces it.
	 */
	private static GPS gpsInfo = new GPS();

     /**
      * Device id that getImei reports as absent, along with an empty id and "0".
      */
     private static final String DEFAULT_IMEI = "000000000000000";
     
	private Utils() {

	}

	public static void exit() {
	}

	/**
	 * Stops the network-state service only if one was recorded, then clears the shared reference
	 * so nothing stops it twice, and finally closes every database DataBaseManager holds.
	 */
	public static void exitApp(Context mContext) {
		LogUtil.printInfoLog(TAG, "exitApp");
		if (FusionField.mNetworkStateListener != null) {
			mContext.stopService(FusionField.mNetworkStateListener);
		}
		FusionField.mNetworkStateListener = null;

		DataBaseManager.getInstance(mContext).closeAllDB();
	}

	/**
	 * Scans the running processes for the entry whose pid equals this process's pid; returns null
	 * for a null context or when no entry matches.
	 */
	public static String getCurProcessName(Context mContext) {
		String procName = null;
		if (mContext != null) {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
				if (appProcess.pid == pid) {
					procName = appProcess.processName;
					break;
				}
			}
			LogUtil.printInfoLog("Utils", "current process id: " + pid + " name: " + procName);
		}
		return procName;

	}

	/**
	 * 获取当前活动网络信息
	 * @param pContext
	 * @return 无连接，返回null;
	 */
	public static NetworkInfo getCurrentNetworkInfo(Context pContext) {
		ConnectivityManager mConnManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return mConnManager.getActiveNetworkInfo();
	}

	/**
	 * 在后台线程中请求有效活动，每天最多请求一次
	 * @param context
	 */
	public static void getEffectActivities(final Context context) {
		new Thread() {
			@Override
			public void run() {
				String tag = Utils.getEffectActivitiesRegTag(context);
				String curTag = DateUtils.formatDateToyMd(System
						.currentTimeMillis());
				boolean request = true;
				// The request goes out unless a non-empty stored stamp equals today's formatted
				// date, so an empty stamp always requests. Nothing here writes the stamp;
				// setEffectActivitiesRegTag stores today's date under the same key, and until it
				// runs every call requests again.
				if (!TextUtils.isEmpty(tag) && curTag.equals(tag)) {
					request = false;
				}
				LogUtil.printDebugLog(TAG, "start effect activity request tag : " + request);
				if (request) {
					EffectActivitiesManager instance = new EffectActivitiesManager(context);
					instance.sendRequest();
				}

			}
		}.start();
	}

	/**
	 * 有效活动请求日期的标志
	 * @param context
	 * @return
	 */
	public static String getEffectActivitiesRegTag(Context context) {
		// The default "" means no request date has been recorded yet.
		SharedPreferences mSpf = context.getSharedPreferences("effect_activities_tag", Context.MODE_PRIVATE);
		return mSpf.getString("reg_tag", "");
	}

	/**
	 * 获取GPS信息
	 * @return
	 */
	public static GPS getGpsInfo() {
		return gpsInfo;
	}

	/**
	 * 获取IMEI码
	 * @return
	 */
    public static String getImei() {
        // Reads the shared context from FusionField, so that context must be set before this is
        // called.
        Context context = FusionField.getmContext();
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();

        // Placeholder ids collapse to null so callers test one case: an empty id, "0" or
        // DEFAULT_IMEI all return null.
        if (TextUtils.isEmpty(imei) || imei.equals("0") || DEFAULT_IMEI.equals(imei)) {
            return null;
        }
        return imei;
    }

    /**
     * 从AndroidManifest 获取 参数值
     * @param pContext
     * @param pKeyName
     * @return
     */
    public static String getMetaDataValue(Context pContext, String pKeyName) {
        Object value = null;
        // A null context or empty key returns null without touching the PackageManager.
        if (pContext != null && !TextUtils.isEmpty(pKeyName)) {
            PackageManager packageManager = pContext.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(pContext.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // Meta-data values can be numbers or booleans as well as strings, so the value
                    // is read as Object and turned into text with toString; a numeric entry 3
                    // comes back as "3".
                    value = applicationInfo.metaData.get(pKeyName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Could not read the name in the manifest file: " + e.getMessage());
            }
            // A missing package (after its NameNotFoundException is logged) and an absent key both
            // end here and return null.
            if (value == null) {
                Log.i(TAG, "The name '" + pKeyName + "' is not defined in the manifest file's meta data.");
                return null;
            } else {
                return value.toString();
            }
        } else {
            return null;
        }
    }

	/**
	 * 获取包内容信息
	 * @param pkgName
	 * @return
	 */
	public static PackageInfo getPackageInfo(String pkgName) {
		// Returns null, after logging, when no package with this name is installed.
		Context context = FusionField.getmContext();
		PackageManager pkgMgr = context.getPackageManager();
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = pkgMgr.getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printErrorLog(TAG, "getPackageInfo NameNotFoundException");
		}
		return pkgInfo;
	}

	/**
	 * 权限针对地址
	 * @param pCtx
	 * @return
	 */
	public static boolean getPermitLocalTag(Context pCtx) {
		// A null context gives false, and a value of another type stored under the key throws
		// ClassCastException, which is logged and also read as false.
		boolean ret = false;
		if (pCtx != null) {
			try {
				SharedPreferences spf = pCtx.getSharedPreferences("get_location", Context.MODE_PRIVATE);
				ret = spf.getBoolean("setPermitLocal", false);
			} catch (ClassCastException ex) {
				LogUtil.printLog(TAG, "getPermitLocalTag error!", Log.WARN);
			}
		}
		return ret;
	}

	/**
	 * 获取用户协议状态
	 * @param pCtx
	 * @return
	 */
	public static boolean getUserAgreementTag(Context pCtx) {
		// False until setUserAgreementTag stores a value.
		SharedPreferences mSpf = pCtx.getSharedPreferences("user_agreement", Context.MODE_PRIVATE);
		return mSpf.getBoolean("agreement_tag", false);
	}

	/**
	 * The boxed result is never null; it turns true once setGetTrafficTag has run, since nothing
	 * here clears the flag.
	 */
	public static Boolean hasGotTraffic(Context pCtx) {

		SharedPreferences mSpf = pCtx.getSharedPreferences("get_traffic_tag", Context.MODE_PRIVATE);
		return mSpf.getBoolean("get_tag", false);
	}

	/**
	 * ip地址转换
	 * @param i
	 * @return
	 */
	public static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	/**
	 * Counts a network that is still connecting as connected; false when there is no active
	 * network.
	 */
	public static boolean isActiveNetworkConnected(Context mConntext) {
	    boolean b = false;
	    LogUtil.printLog(TAG, "=====isActiveNetworkConnected=====", Log.DEBUG);
        ConnectivityManager mConnManager = (ConnectivityManager) mConntext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = mConnManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            b = activeNetInfo.isConnectedOrConnecting();
            LogUtil.printLog(TAG, "=====activeNetInfo isConnecting====="
                    + b, Log.DEBUG);
            LogUtil.printLog(TAG,
                    "=====activeNetInfo isConnected====="
                                    + activeNetInfo.isConnected(), Log.DEBUG);
        }
        return b;
    }
	
	/**
	 * True when the stored versiontag differs from the installed versionCode. A never-stored tag
	 * reads 0, so with versionCode 12 the guide shows. False when the package info cannot be read.
	 * Nothing here writes versiontag.
	 */
	public static boolean isNeedShowGuide(Context pContext) {
        PackageInfo pkgInfo = getPackageInfo(pContext.getPackageName());
        if (pkgInfo != null) {
            SharedPreferences sp = pContext.getSharedPreferences("login_tag",
                    Context.MODE_PRIVATE);
            if (sp.getLong("versiontag", 0) != pkgInfo.versionCode) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

	/**
	 * pNetInfo is only checked for null; the SSID itself comes from WifiManager's current
	 * connection.
	 */
	public static boolean isTWifi(NetworkInfo pNetInfo, Context pContext) {
		boolean ret = false;
		if (pNetInfo != null) {
			WifiManager wifiMgr = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			// The platform usually reports the SSID wrapped in double quotes. Every quote is
			// removed before the lookup, so a reported "Cafe" in quotes is matched as Cafe.
			if (ssid != null && ssid.contains("\"")) {
				ssid = ssid.replace("\"", "");
			}
			ret = WifiInfoMgr.isSsidInAplist(ssid);
			WifiUtils.writeTimeLog("WifiTimeStatistics", "ssid : " + ssid + " isSsidInAplist : " + ret);
		}
		return ret;
	}

	/**
	 * 获取开关状态
	 * @return
	 */
	public static boolean isTurnOn() {
		// Opened in multi-process mode to match setSwitchState; false until a value is stored.
		Context ctx = ContextUtils.getApplicationContext();
		SharedPreferences sp = ctx.getSharedPreferences("user_agreement", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("remind_tag", false);
	}

	public static void printWifiInfo() {
		WifiAdmin wifiAdmin = new WifiAdmin();
		wifiAdmin.startScan();
		StringBuffer sb = new StringBuffer();
		List<ScanResult> list = wifiAdmin.getWifiList();

		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ScanResult sr = list.get(i);
				sb = sb.append(sr.BSSID + "  ");
				sb = sb.append(sr.SSID + "   ");
				sb = sb.append(sr.capabilities + "   ");
				sb = sb.append(sr.frequency + "   ");
				sb = sb.append(sr.level + "\n\n");
			}
		}

	}
	
	/**
	 * Opens in append mode, so each call adds to the file in the app's private files directory
	 * instead of replacing it. Open and write failures are logged, and the finally block closes
	 * any stream that was opened.
	 */
	public static void saveinfoToFile(Context mContext, String info, String fileName) {

		FileOutputStream out = null;
		try {
			out = mContext.openFileOutput(fileName, Context.MODE_APPEND);
			if (out != null) {
				out.write(info.getBytes());
			}
		} catch (FileNotFoundException e) {
			LogUtil.printErrorLog(TAG, "FileNotFoundException: " + e.getMessage());
		} catch (IOException e) {
			LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.printErrorLog(TAG, "IOException: " + e.getMessage());
				}
			}
		}
	}

	public static void setEffectActivitiesRegTag(Context context) {
		SharedPreferences mSpf = context.getSharedPreferences("effect_activities_tag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSpf.edit();
		// Uses the same date format getEffectActivities compares against, which is what stops
		// further requests that day; commit writes synchronously.
		editor.putString("reg_tag", DateUtils.formatDateToyMd(System.currentTimeMillis()));
		editor.commit();
	}

	public static void setGetTrafficTag(Context pCtx) {
		SharedPreferences mSpf = pCtx.getSharedPreferences("get_traffic_tag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSpf.edit();
		// Only ever sets true, so hasGotTraffic stays true once this has run.
		editor.putBoolean("get_tag", true);
		editor.commit();
	}

	/**
	 * 保存GPS信息
	 * @param gpsInfo
	 */
	public static void setGpsInfo(GPS gpsInfo) {
		Utils.gpsInfo = gpsInfo;
	}

	/**
	 * A null context is ignored; like the traffic flag, this can only turn the flag on.
	 */
	public static void setPermitLocalTag(Context pCtx) {
		if (pCtx != null) {
			SharedPreferences spf = pCtx.getSharedPreferences("get_location", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = spf.edit();
			edit.putBoolean("setPermitLocal", true);
			edit.commit();
		}
	}

	/**
	 * 设置开关状态
	 * @param isConn 打开开关的标识，true为打开； false 为关闭
	 */
	public static void setSwitchState(boolean isConn) {
		Context ctx = ContextUtils.getApplicationContext();
		// Same file and mode that isTurnOn reads.
		SharedPreferences sp = ctx.getSharedPreferences("user_agreement", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("remind_tag", isConn);
		editor.commit();
	}

	/**
	 * 设置手机用户协议状态
	 * @param pCtx
	 * @param isAgreed
	 */
	public static void setUserAgreementTag(Context pCtx, boolean isAgreed) {
		// Same file that holds remind_tag, but opened here in private mode.
		SharedPreferences sp = pCtx.getSharedPreferences("user_agreement", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("agreement_tag", isAgreed);
		editor.commit();
	}

	public static void showToast(String msg) {
		ToastUtils.toastShortMsg(msg);
	}

	/**
	 * 启动日志服务
	 * @param pContext
	 */
	public static void startLogService(Context pContext) {
			LogUtil.printInfoLog(TAG, "startLogService");
			// setPackage makes the Intent explicit to this app; startService rejects implicit
			// service intents on Android 5.0 and later.
			Intent in = new Intent(LOG_SERVICE_INTENT_ACTION).setPackage(pContext.getPackageName());
			pContext.startService(in);

	}

	/**
	 * 停止日志服务
	 * @param pContext
	 */
	public static void stopLogService(Context pContext) {
			LogUtil.printInfoLog(TAG, "stopLogService");
			Intent in = new Intent(LOG_SERVICE_INTENT_ACTION).setPackage(pContext.getPackageName());
			pContext.stopService(in);
	}

	/**
	 * Writes only when the stored state would change, so an already-off switch costs no commit.
	 */
	public static void turnOff() {
		if (isTurnOn()) {
			setSwitchState(false);
		}
	}

	public static void turnOn() {
		if (!isTurnOn()) {
			setSwitchState(true);
		}
	}

}
