/*
 * Entry point of the hotspot login API: it loads a licence, and only with a valid licence creates
 * the province mapper and the dialer client that does the actual login. Login results come back
 * through DialerListenerProxy, which sets loginTimestamp and starts the ConnectionCheckTask
 * monitor on this object's Timer; logout and connection loss reset that state. The fields without
 * access modifiers are shared state read and written by the proxy and the check task. Time values
 * mix milliseconds (timestamps, session duration) with seconds (values returned to callers).
 */
package com.nordetra.api.ctwifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nordetra.android.common.HttpHelper;
import com.nordetra.android.common.Licence;
import com.nordetra.android.common.dialer.Dialer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CtWifiApi {
	public static final String LASTLOGIN_ACCOUNT = "lastaccount";
	public static final String LASTLOGIN_DURATION = "lastduration";
	public static final String LASTLOGIN_LASTFLUX = "lastflux";
	public static final String LASTLOGIN_LOGINTIME = "LOGINTIME";
	public static final String LASTLOGININFO = "lastLoginInfo";

	public static final String ACTION_BUY = "com.nordetra.cardbuy";

	public static final int FETCHPASSWORD_CHARGEOVERDUE = -1003;
	public static final int FETCHPASSWORD_COMBOPACK = -1004;
	public static final int FETCHPASSWORD_INVALIDNUMBER = -1007;
	public static final int FETCHPASSWORD_NOTEXIST = -1001;
	public static final int FETCHPASSWORD_OTHERERR = -1006;
	public static final int FETCHPASSWORD_OUTOFSERVICE = -1002;
	public static final int FETCHPASSWORD_REQUESTERR = -1005;
	public static final int FETCHPASSWORD_SERVICEERR = -1008;
	public static final int FETCHPASSWORD_SUCCESS = 0;
	public static final int LOGIN_FAILED_CONNECTED = -1;
	public static final int LOGIN_SUCCESS = 0;

	public static final String SP_NAME = "NORDETRA_CTWIFI";
	public static final String SP_NAME_ACCOUNT = "LAST_LOGIN_ACCOUNT";
	public static final String SP_NAME_KEY = "LAST_LOGIN_INFO";
	public static final String SP_NAME_PWD = "LAST_LOGIN_PWD"; 
	/**
	 * connectionTask is swapped by login, the proxy and the check task; loginTimestamp of -1 means
	 * logged out, and timeLeftStart/sessionDuration cache the first remaining-time query.
	 */
	TimerTask connectionTask;
	Timer timer = new Timer();
	boolean connectionMonitorEnabled = true;
	long loginTimestamp = -1L;
	private int sessionDuration = -1;
	long timeLeftStart = -1L;
	long flowAtLogin = 0L;
	long lastFetchSmsTime = 0L;
	Context context;
	/**
	 * When the licence is invalid, provinceMapper and apiClient remain null, so most methods test
	 * licence.isValid() before touching them.
	 */
	Licence licence;

	Dialer.Session apiClient;
	DialerListenerProxy listenerProxy;
	private ProvinceMapper provinceMapper;

	UsageReporter usageReporter;

	/**
	 * Reads the licence from the asset ctwifiapi.lic and a key file from the classpath; an invalid
	 * licence is reported with state 0 through the proxy.
	 */
	public CtWifiApi(Context context, IDialerListener listener) {
		this.context = context;
		this.usageReporter = new UsageReporter(this.context);
		this.listenerProxy = new DialerListenerProxy(this, listener);
		try {
			InputStream lis = this.context.getAssets().open("ctwifiapi.lic");
			InputStream pis = getClass().getResourceAsStream(
					"/com/nordetra/api/ctwifi/res/puk.dat");
			this.licence = new Licence(context, lis, pis);
			pis.close();
			lis.close();

			if (!this.licence.isValid()) {
				this.listenerProxy.onLicenceStateMessage(0);
			} else {
				this.provinceMapper = ProvinceMapper.getInstance(context);
				this.apiClient = new CtApiClient(context, this.listenerProxy);
				TelephonyManager tManager = (TelephonyManager) this.context
						.getSystemService("phone");
				new StringBuilder(String.valueOf(tManager.getSubscriberId()))
						.append("@").append(tManager.getDeviceId()).toString();
				this.context.getPackageName();
				buildVersionTag(this.context);

				// Copies the licence's org property into the shared Settings used by
				// sendLoginRequest.
				Settings settings = Settings.getInstance();
				settings.org = ((String) this.licence.properties
						.get("org"));
			}
		} catch (IOException localIOException) {
			// An IOException from opening or reading either file aborts construction with an
			// unchecked exception.
			throw new RuntimeException(
					"licence file \u2018ctwifiapi.lic\u2019 not found in asset.",
					localIOException);
		}
	}

	/**
	 * LAST_UPDATE holds epoch seconds, defaulting to 0, so the update thread starts on the first
	 * call and afterwards only once more than 28800 seconds (8 hours) have passed.
	 */
	public static void OnNetworkReady(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
		int last_update = prefs.getInt("LAST_UPDATE", 0);
		long now = System.currentTimeMillis() / 1000;
		if (now - last_update > 28800)
			new UpdateCheckThread(context).start();
	}

	/**
	 * Produces versionName#versionCode, e.g. 2.1#21; any failure becomes an IllegalStateException.
	 */
	private static String buildVersionTag(Context context) {
		String str;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			str = String.format("%s#%d", new Object[] { pInfo.versionName,
					Integer.valueOf(pInfo.versionCode) });
		} catch (Exception localException) {
			throw new IllegalStateException(localException);
		}
		return str;
	}

	/**
	 * Builds one JSON record of client version, platform, device identifiers, login timestamp and
	 * account, wraps it in an array and passes it with the four arguments to Settings.submit.
	 */
	final boolean sendLoginRequest(String paramString1, String paramString2,
			String paramString3, String paramString4) {
		try {
			JSONObject localJSONObject = new JSONObject();
			PackageInfo localPackageInfo = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0);
			localJSONObject.put("clientver", localPackageInfo.versionName);
			localJSONObject.put("innerver",
					String.valueOf(localPackageInfo.versionCode));
			localJSONObject.put("language", "Chinese");
			localJSONObject.put("mac", "");
			localJSONObject.put("ssid", "ChinaNet");
			localJSONObject.put("platform", "android-"
					+ android.os.Build.VERSION.SDK_INT);
			localJSONObject.put("imei",
					((TelephonyManager) this.context
							.getSystemService("phone")).getDeviceId());
			localJSONObject.put("ts", String.valueOf(this.loginTimestamp));
			localJSONObject.put("osversion", android.os.Build.VERSION.SDK);
			localJSONObject.put("manufacturer", android.os.Build.MANUFACTURER);
			localJSONObject.put("model", android.os.Build.MODEL);
			localJSONObject.put("account", this.apiClient.getAccount());
			localJSONObject.put("province", "");
			localJSONObject.put("actype", "");
			JSONArray localJSONArray = new JSONArray();
			localJSONArray.put(localJSONObject);

			Settings settings = Settings.getInstance();
			String str1 = this.apiClient.getAccount();
			String str2 = paramString1;
			String str3 = paramString2;
			String str4 = paramString3;
			String str5 = paramString4;
			JSONArray localJSONArray2 = localJSONArray;
			return settings.submit(str1, str2, str3, str4, str5, localJSONArray2);
		} catch (Exception localException) {
		}
		// Any exception while building or submitting is swallowed and the method reports true.
		return true;
	}

	/**
	 * Requests a password SMS for the number. Within 15 seconds of the previous request nothing is
	 * sent and the elapsed seconds are returned.
	 */
	public int fetchPasswordSms(String mobileNumber) {
		int ret = (int) ((System.currentTimeMillis() - this.lastFetchSmsTime) / 1000);
		// On the first call lastFetchSmsTime is 0, so the elapsed time is huge and the request
		// goes ahead.
		if (ret > 15) {
			if (this.provinceMapper.isChinaTelecomMobile(mobileNumber)) {
				this.lastFetchSmsTime = System.currentTimeMillis();
				HttpHelper.Response res = HttpHelper.request(
						"https://wlan.ct10000.com/wclient/PasswordReq?MobileNumber="
								+ mobileNumber, true);
				// -1 stands for a non-200 response.
				ret = -1;
				if (res.getStatusCode() == 200) {
					Matcher matcher = Pattern.compile(
							"<code>\\s*(\\d+)\\s*</code>", 2).matcher(
							res.getBody());
					if (matcher.find()) {
						// A nonzero server code n becomes -1000 - n, e.g. n = 3 gives -1003,
						// FETCHPASSWORD_CHARGEOVERDUE; 0 stays FETCHPASSWORD_SUCCESS.
						ret = Integer.parseInt(matcher.group(1));
						if (ret != 0)
							ret = -1000 - ret;
					} else {
						// A 200 body without a code element gives FETCHPASSWORD_SERVICEERR.
						ret = -1008;
					}
				}
				res.close();
			} else {
				// Numbers the mapper rejects give FETCHPASSWORD_INVALIDNUMBER without any request.
				ret = -1007;
			}
		}

		return ret;
	}

	/**
	 * Both getBuy* methods fall back to an empty string when the key is missing or reading fails.
	 */
	public String getBuyAccount() {
		String result = "";
		try {
			result = this.context.getSharedPreferences(SP_NAME, 0).getString(
					SP_NAME_ACCOUNT, "");
		} catch (Exception localException) {
		}
		return result;
	}

	public String getBuyPassword() {
		String result = "";
		try {
			result = this.context.getSharedPreferences(SP_NAME, 0).getString(
					SP_NAME_PWD, "");

		} catch (Exception localException) {
		}

		return result;
	}

	/**
	 * Whole seconds since the successful login, or -1 while logged out.
	 */
	public int getLoginTime() {
		int result = -1;
		if (this.loginTimestamp > 0L) {
			result = (int) (System.currentTimeMillis() - this.loginTimestamp)
					/ 1000;
		}
		return result;
	}

	public String getStatusMsg(int statusCode) {
		return !this.licence.isValid() ? null : this.apiClient.getStatusMsg(statusCode);
	}

	/**
	 * The first call after login asks the client for the remaining time in milliseconds and starts
	 * a local clock; later calls subtract elapsed time, e.g. 3,600,000 ms with 600,000 ms passed
	 * gives 3000 seconds, and an exhausted balance gives 0.
	 */
	public int getTimeLeft() {

		int result = -1;

		if ((this.loginTimestamp != -1L) && this.licence.isValid()) {
			if (this.timeLeftStart == -1L) {
				this.timeLeftStart = System.currentTimeMillis();
				this.sessionDuration = this.apiClient.getTimeLeft();
				result = this.sessionDuration > 0 ? this.sessionDuration / 1000
						: this.sessionDuration;
			} else if (this.sessionDuration != -1) {
				result = this.sessionDuration
						- (int) (System.currentTimeMillis() - this.timeLeftStart);
				if (result > 0)
					result /= 1000;
				else {
					result = 0;
				}
			}
		}
		return result;
	}

	public boolean isLogined() {
		return this.loginTimestamp != -1L;
	}

	/**
	 * Any running monitor is cancelled first; a successful result later restarts it through the
	 * proxy.
	 */
	public int login(String account, String password, String provinceId) {
		if (this.connectionTask != null) {
			this.connectionTask.cancel();
			this.connectionTask = null;
		}
		int errorCode = 0;
		// An empty account or one that isTimeCard rejects returns -2; with an invalid licence no
		// login is attempted.
		if (!TextUtils.isEmpty(account) && ProvinceMapper.isTimeCard(account)) {
			if (licence.isValid()) {
				String str = null;
				ProvinceMapper.ProvinceMatch provinceMatch = this.provinceMapper
						.matchProvince(account, provinceId);
				if (provinceMatch != null)
					str = provinceMatch.code;
				// The province code comes from matching the account against the given province id;
				// null is passed when nothing matches.
				errorCode = this.apiClient.login(account, password, str);
			}
		} else {
			errorCode = -2;

		}
		return errorCode;
	}

	/**
	 * Does nothing unless logged in with a valid licence; the reports are sent before
	 * apiClient.logout while the account and login time are still available.
	 */
	public void logout() {
		if (isLogined()) {
			boolean flag1 = licence.isValid();
			if (flag1) {
				if (connectionTask != null)
					connectionTask.cancel();
				sendLoginRequest("1", String.valueOf(getLoginTime()),
						"", apiClient.getAccount());
				usageReporter.report(
						1,
						String.valueOf(loginTimestamp / 1000L),
						apiClient.getAccount(),
						String.valueOf(getLoginTime()),
						String.valueOf(
								Licence.getTotalFlux() - flowAtLogin), null,
								null, null, null);
				apiClient.logout();
				// Resetting both values makes isLogined false and forces the next getTimeLeft to
				// query the client again.
				loginTimestamp = -1L;
				timeLeftStart = -1L;
			}
		}
	}

	/**
	 * Read only when a login succeeds, so changing it does not stop a monitor already running.
	 */
	public void setConnectionMonitorEnabled(boolean enabled) {
		connectionMonitorEnabled = enabled;
	}

	/**
	 * 拨号侦听器接口
	 */
	public interface IDialerListener {
		/**
		 * 网络连接断开时调用
		 */
		void onConnectionLost();

		/**
		 * 用户许认证信息状态码处理完成后调用
		 * 
		 * @param statusCode
		 *            用户许认证信息处理完成
		 */
		void onLicenceStateMessage(int statusCode);

		/**
		 * 登陆处理完毕后调用
		 * 
		 * @param code
		 *            登陆结果代码，成功返回0
		 */
		void onLoginResult(int code);

		/**
		 * 登陆状态改变时调用
		 * 
		 * @param message
		 *            登陆状态代码
		 * @param detail
		 *            登陆状态详情
		 * @param elapsed
		 *            登陆状态已耗时
		 */
		void onLoginStatusMessage(int message, int detail, int elapsed);
	}

}
