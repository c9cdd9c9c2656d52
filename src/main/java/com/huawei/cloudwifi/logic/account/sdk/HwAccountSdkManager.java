/*
 * Singleton that runs login and logout through the CloudAccount SDK and reports results to the
 * app's callbacks. init must run first: it stores the context, the logout callback and the login
 * handler, and registers LogoutReceiver for account-removal broadcasts. login asks the SDK for
 * accounts, and LoginResultHandler passes each outcome to handleLoginResult, which can re-request
 * twice before calling the listener. logout hands its callback to LogoutHandler and adds a
 * LogoutFragment that cancels a pending logout when it is destroyed. It then either asks the SDK
 * to log out, or clears the data and reports success directly.
 */
package com.huawei.cloudwifi.logic.account.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.account.LoginResultCallback;
import com.huawei.cloudwifi.logic.account.LogoutCallback;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.LibLog;

public final class HwAccountSdkManager {
	private static final HwAccountSdkManager instance = new HwAccountSdkManager();

	private Context context;

	/**
	 * Null until init creates it; login and the retries pass it to the SDK as the result handler.
	 */
	private LoginResultHandler accountsHandler = null;

	/**
	 * Keeps at most one pending logout callback and is shared by logout, handleLogout and
	 * cancelLogout, so each request is answered once.
	 */
	private LogoutHandler logoutHandler = new LogoutHandler();

	private LoginResultCallback loginListener;

	/**
	 * Set by init; it is told about logouts that arrive with no pending request from logout, such
	 * as those from the removal broadcast.
	 */
	private LogoutCallback resultListener;

	/**
	 * Remaining automatic re-requests for the current login; each login call resets it to 2.
	 */
	private int retryCount = 0;
	private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

	private HwAccountSdkManager() {
	}

	public static HwAccountSdkManager getInstance() {
		return instance;
	}

	final void handleLogout() {
		CloudLogger.debug("LibV1.0.1", "HWAccountSDKMgr", "onLogout");
		// notifySuccess returns false when no logout request is pending, so the init listener
		// receives result 0 instead.
		if (!logoutHandler.notifySuccess()) {
			if (this.resultListener != null) {
				this.resultListener.onLogoutResult(0);
			}
		}
	}

	public final void init(Context paramContext, LogoutCallback paramCallback) {
		if (paramContext == null) {
			throw new IllegalArgumentException("context can't be null!");
		}
		// Only the first call takes effect; later contexts and callbacks are ignored, so the
		// receiver is registered only once.
		if (this.context == null) {
			this.context = paramContext;
			this.resultListener = paramCallback;
			this.accountsHandler = new LoginResultHandler();
			BroadcastUtils.registerReceiver(this.logoutReceiver,
							"com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
		}
	}

	/**
	 * 获取帐号系统登录结果，失败时在仍有重试次数且系统已登录帐号时重新登录
	 */
	final void handleLoginResult(AccountInfo info) {
		// Retries only on a nonzero code while retries remain and a system account is still signed
		// in. For example, after login sets 2, two failures trigger two re-requests and a third
		// failure reaches the listener. A null info goes straight to the listener.
		if ((info != null)
				&& (info.getResultCode() != 0)
				&& (this.retryCount > 0) && (CloudAccount.hasLoginAccount(this.context))) {
			this.retryCount -= 1;
			CloudLogger.debug("LibV1.0.1", "HWAccountSDKMgr",
					"init account: sdk login end need login again:"
							+ this.retryCount);
			Bundle bundle = new Bundle();
			bundle.putInt("loginChannel", AccountConfig.getVersionCode());
			// Retries never ask for authorisation, whatever needAuth the first request used.
			bundle.putBoolean("needAuth", false);
			CloudAccount.getAccountsByType(this.context, AccountConfig.getCurrentPackageName(), bundle,
					this.accountsHandler);
		} else {
			CloudLogger.debug("LibV1.0.1", "HWAccountSDKMgr",
					"init account: sdk login end");
			// loginListener is set by login before any result can reach this point.
			this.loginListener.onLoginResult(info);
		}
	}

	public final void logout(LogoutCallback callback, Activity paramActivity) {
		CloudLogger.debug("LibV1.0.1", "HWAccountSDKMgr",
				"init account: client begin logout");
		// If an earlier, different callback is pending, LogoutHandler answers it with result 2
		// before storing the new one.
		this.logoutHandler.setCallback(callback);
		// Adds the fragment only once per activity under this tag; when it is destroyed, a logout
		// still in progress is answered.
		if (paramActivity.getFragmentManager().findFragmentByTag(
				"HWAccountSDKMgr") == null) {
			LogoutFragment logoutFragment = new LogoutFragment();
			paramActivity.getFragmentManager().beginTransaction()
					.add(logoutFragment, "HWAccountSDKMgr")
					.commitAllowingStateLoss();
		}
		// With the account app installed, the SDK answers through logoutHandler; otherwise local
		// data is cleared and handleLogout reports success at once.
		if (CloudAccount.checkIsInstallHuaweiAccount(this.context)) {
			CloudAccount.logoutHwIDByUserID(paramActivity,
					AccountPrefs.getUserId(), this.logoutHandler,
					new Bundle());
		} else {
			CloudLogger.debug("LibV1.0.1", "HWAccountSDKMgr",
					"init account: uninstall hwAccount apk");
			CloudAccount.clearAccountData(paramActivity);
			handleLogout();
		}
	}

	public final boolean login(boolean clearSession, boolean needAuth,
			LoginResultCallback loginListener) {
		boolean result = false;
		// Without a listener nothing is requested and false is returned; true means a request was
		// started.
		if (loginListener == null) {
			result = false;
		} else {
			this.retryCount = 2;
			this.loginListener = loginListener;
			boolean hasLoginAccount = CloudAccount.hasLoginAccount(this.context);
			CloudLogger.info("LibV1.0.1", "HWAccountSDKMgr",
					"init account: " + " hL:" + hasLoginAccount + " cS:"
							+ clearSession + " nA:" + needAuth);
			// With no signed-in system account and no session clearing, no SDK call is made. A
			// result with code 1 carrying the device MAC and IMEI is handed on, and because no
			// account is signed in it is not retried.
			if ((!clearSession) && (!hasLoginAccount)) {
				AccountInfo info = new AccountInfo();
				info.setUserId(CommonUtils2.getMacAddress());
				info.setDeviceImei(CommonUtils2.getImei());
				info.setResultCode(1);
				handleLoginResult(info);
			} else {
				// Blocks the calling thread for one second before querying when a system account
				// is signed in.
				if (hasLoginAccount) {
					try {
						Thread.sleep(1000L);
					} catch (Exception exception) {
						LibLog.logWithError("HWAccountSDKMgr",
								"wait for 500ms exception", null);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putInt("loginChannel",
						AccountConfig.getVersionCode());
				bundle.putBoolean("needAuth", needAuth);
				CloudAccount.getAccountsByType(this.context, 
						AccountConfig.getCurrentPackageName(), bundle, this.accountsHandler);
			}
			result = true;
		}
		return result;
	}
	
	final void cancelLogout() {
		// Called from LogoutFragment.onDestroy; answers a still-pending logout with result 2.
		this.logoutHandler.notifyCancel();
	}
}
