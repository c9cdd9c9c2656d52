/*
 * Gathers device and app facts and packs them into a JSON object for update checks. toJSON pulls
 * each value from the getters: build properties, the encrypted device ID, OS release, fixed custom
 * version tags and the running package's version. The result has a "rules" object of device facts
 * and a "components" array with one entry for this app. Package lookups use the Context passed in.
 * The device ID and this app's package name come from FusionField's context instead.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.huawei.cloudwifi.util.DESEncryptor;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

	private static final String TAG = "AppInfo";
	public static final String RULE_FINGERPRINT = "FingerPrint";
	public static final String RULE_DEVICENAME = "DeviceName";
	public static final String RULE_FIRMWARE = "FirmWare";
	public static final String RULE_IMEI = "IMEI";
	public static final String RULE_IMSI = "IMSI";
	public static final String RULE_LANGUAGE = "Language";
	public static final String RULE_CUSTOM_C_VERSION = "C_version";
	public static final String RULE_CUSTOM_D_VERSION = "D_version";
	public static final String RULE_OS = "OS";
	public static final String RULE_PACKAGENAME = "PackageName";
	public static final String RULE_PACKAGEVERSIONCODE = "PackageVersionCode";
	public static final String RULE_PACKAGEVERSIONNAME = "PackageVersionName";
	public static final String RULE_APPNAME = "AppName";

	private Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	/**
	 * Fixed tag; getCustomDVersion likewise always returns "D000".
	 */
	public String getCustomCVersion() {
		return "C000";
	}

	public String getCustomDVersion() {
		return "D000";
	}

	public String getDeviceName() {
		return android.os.Build.MODEL;
	}

	public String getFingerprint() {
		return android.os.Build.FINGERPRINT;
	}

	public String getFirmwareVersion() {
		return android.os.Build.DISPLAY;
	}

	/**
	 * The raw device ID from TelephonyManager is passed through DESEncryptor.desEncrypt before it
	 * is returned, so the IMEI rule carries the encrypted form.
	 */
	public String getIMEI() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) FusionField
				.getmContext().getSystemService(Context.TELEPHONY_SERVICE);
		return DESEncryptor.desEncrypt(mTelephonyMgr.getDeviceId());
	}

	public String getOs() {
		return "Android " + android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns the numeric versionCode as a string, for example "12", or null when the package is
	 * not installed; the lookup failure is only logged.
	 */
	public String getPackageVersionCode(String packageName) {
		String version = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printErrorLog(TAG, packageName + "does not found"
					+ e.toString());
		}
		if (packageInfo != null) {
			version = String.valueOf(packageInfo.versionCode);
		}
		return version;
	}

	public String getPackageVersionName(String packageName) {
		String version = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.printErrorLog(TAG, packageName + "does not found"
					+ e.toString());
		}
		if (packageInfo != null) {
			// String.valueOf on a null versionName yields the text "null", not a null reference,
			// so this method returns null only when the package is missing.
			version = String.valueOf(packageInfo.versionName);
		}
		return version;
	}

	/**
	 * Builds {"rules": {...}, "components": [{...}]}. If any put throws JSONException, the error
	 * is logged and the partly filled object is returned, possibly empty.
	 */
	public JSONObject toJSON() {

		JSONObject appInfoJSON = new JSONObject();

		try {

			JSONObject ruleJSON = new JSONObject();
			ruleJSON.put(AppInfo.RULE_FINGERPRINT, getFingerprint());
			ruleJSON.put(AppInfo.RULE_DEVICENAME, getDeviceName());
			ruleJSON.put(AppInfo.RULE_FIRMWARE, getFirmwareVersion());
			ruleJSON.put(AppInfo.RULE_IMEI, getIMEI());
			ruleJSON.put(AppInfo.RULE_LANGUAGE, UpdateHelper.getLanguage(context));
			ruleJSON.put(AppInfo.RULE_OS, getOs());
			ruleJSON.put(AppInfo.RULE_CUSTOM_C_VERSION, getCustomCVersion());
			ruleJSON.put(AppInfo.RULE_CUSTOM_D_VERSION, getCustomDVersion());

			JSONArray componentsJSON = new JSONArray();
			JSONObject componentJSON = new JSONObject();

			String packageName = FusionField.getmContext().getPackageName();
			componentJSON.put(AppInfo.RULE_PACKAGENAME, packageName);
			// Android's JSONObject.put with a null value removes the key, so a failed version
			// lookup leaves PackageVersionCode out rather than storing null.
			componentJSON.put(AppInfo.RULE_PACKAGEVERSIONCODE,
					getPackageVersionCode(packageName));
			componentJSON.put(AppInfo.RULE_PACKAGEVERSIONNAME,
					getPackageVersionName(packageName));
			componentJSON.put(AppInfo.RULE_APPNAME, FusionField.getAppName());

			// Only one component is reported, the app's own package.
			componentsJSON.put(componentJSON);
			
			appInfoJSON.putOpt("rules", ruleJSON);
			appInfoJSON.put("components", componentsJSON);
		} catch (JSONException e) {
			LogUtil.printErrorLog(TAG, "device to json fail : " + e.toString());
		}
		return appInfoJSON;
	}

}
