/*
 * Singleton that drives the account setup chain and logout, and tracks its progress in
 * currentRequest: 0 is idle, 3 is a HW account login, 4 an access token fetch and 5 opening the T
 * account. initAccountInfo picks the first missing piece (service token and user id, then access
 * token, then open account) and starts one background task for it. onInitSuccess and onInitFailed
 * end the chain by resetting the state to 0 and broadcasting the outcome. All stored values are
 * read and written through AccountPrefs, and each change of currentRequest goes through
 * setCurrentRequest, which refreshes LoginStatusManager. doLogout clears the account behind the
 * loggingOut flag, which it checks and sets under lock, so two calls cannot both start a logout.
 */
package com.huawei.cloudwifi.logic.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.device.DeviceInfoStore;
import com.huawei.cloudwifi.logic.account.sdk.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequester;
import com.huawei.cloudwifi.logic.account.gafrequest.AccessInfo;
import com.huawei.cloudwifi.logic.account.t_account.AccountChecker;
import com.huawei.cloudwifi.logic.account.t_account.CheckAccountResult;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.SerialNumberUtils;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.HashSet;
import java.util.Set;

public final class AccountManager {

	static final AccountManager instance;
	/**
	 * Callbacks that doLogout notifies while holding lock, so any change to this set should also
	 * hold lock.
	 */
	Set<CompletionCallback> listeners;
	/**
	 * Guards the loggingOut check-and-set and the loop over listeners.
	 */
	static final Object lock;
	/**
	 * Any nonzero value makes isInRequesting true, which stops initAccountInfo and loginHWaccount
	 * from starting another request.
	 */
	int currentRequest;
	private GafRequester gafRequester;
	private Context context;
	/**
	 * Set when the token server answers 1202 in getAccessToken; only a successful
	 * loginHwAccountInner clears it.
	 */
	private boolean hwAccountMayInvalid;
	/**
	 * Serial number of the current init chain, given to each task when it is started; set back to
	 * null when the chain ends.
	 */
	String requestId;
	private LogoutCallback logoutListener;
	/**
	 * volatile so that isLoggingOut on other threads sees the reset at the end of doLogout, which
	 * is done outside lock.
	 */
	volatile boolean loggingOut;

	static {
		instance = new AccountManager();
		lock = new Object();
	}

	/**
	 * Private: the only instance is the static one. logoutListener is created here so that init
	 * can register it with HwAccountLogin.
	 */
	private AccountManager() {
		currentRequest = 0;
		listeners = new HashSet<CompletionCallback>();
		hwAccountMayInvalid = false;
		logoutListener = new AccountEventHandler(this);
	}

	public static AccountManager getInstance() {
		return instance;
	}

	/**
	 * Every state change goes through this method so the login status is refreshed each time.
	 */
	private void setCurrentRequest(int request) {
		currentRequest = request;
		LoginStatusManager.getInstance().updateStatus();
	}

	/**
	 * Blocking, so it is run on a background thread. It starts only when no logout is running and
	 * both a service token and a user id are stored; otherwise it returns with no effect. Order:
	 * begin broadcast, listeners, padding to at least one second, clearing the account, resetting
	 * the GAF client, then the end broadcast and clearing the flag.
	 */
	static void doLogout(AccountManager manager, boolean isCurClientAction) {
		boolean startLogout;
		// The check and the set happen under one lock, so a second concurrent call sees loggingOut
		// true and does nothing.
		synchronized (lock) {
			startLogout = !manager.loggingOut && !TextUtils.isEmpty(AccountPrefs.getServiceToken())
					&& !TextUtils.isEmpty(AccountPrefs.getUserId());
			if (startLogout) {
				manager.loggingOut = true;
			}
		}
		if (startLogout) {

			Intent intent = new Intent();
			intent.putExtra("isCurClientAction", isCurClientAction);
			BroadcastUtils.sendBroadcastWithPermission("broadcast_begin_logout_account", intent);

			long start = System.currentTimeMillis();
			synchronized (lock) {
				for (CompletionCallback item : manager.listeners) {
					try {
						item.onComplete();
					} catch (Exception exception) {
						// A failing listener is logged and the loop goes on with the next one.
						LibLog.logWithError("AccountMgr", "onLogout:" + exception.getMessage(), null);
					}
				}
			}

			// the logout takes at least one second
			long duration = System.currentTimeMillis() - start;
			// Example: if the listeners take 300 ms, the thread sleeps 700 ms; at 1000 ms or more
			// it does not sleep. An interrupt only cuts the wait short, and the logout goes on.
			if (duration < 1000L) {
				try {
					Thread.sleep(1000L - duration);
				} catch (InterruptedException exception) {
					LibLog.logWithError("AccountMgr", "logout wait mini time err:", exception);
				}
			}
			// The service token, user id, account name and access token are cleared before the
			// final broadcast, so its receivers see the cleared state.
			invalidAccount();
			GafRequestClient.getInstance().resetClient();

			Intent userIntent = new Intent();
			userIntent.putExtra("isCurClientAction", isCurClientAction);
			BroadcastUtils.sendBroadcastWithPermission("broadcast_logout_account", userIntent);
			manager.loggingOut = false;
		}
	}

	private static boolean isNotEmpty(String str) {
		return !TextUtils.isEmpty(str);
	}

	/**
	 * Ends the init chain with a failure code: clears requestId, returns to idle and broadcasts
	 * the code under the same action and key as the success path, which uses 0.
	 */
	final void onInitFailed(int result) {
		CloudLogger.debug("LibV1.0.1", "AccountMgr",
				"init Account: onAllFail: —— last req:" + getInstance().currentRequest);
		requestId = null;
		setCurrentRequest(0);
		Intent intent = new Intent();
		intent.putExtra("broadcast_init_account_on_responsed", result);
		BroadcastUtils.sendBroadcastWithPermission("broadcast_init_account_on_responsed", intent);
	}

	/**
	 * Logs in through HwAccountLogin with its third argument set to true. Any exception returns
	 * false without the update broadcast. Otherwise the broadcast is sent, and success needs a
	 * non-null info with a non-empty account name and access token.
	 */
	final boolean loginHwAccountInner(boolean showView, boolean needAuth) {
		boolean success = false;
		CloudLogger.debug("LibV1.0.1", "AccountMgr",
				"loginHWaccountInner: begin canshowview:" + showView
						+ " needAuth:" + needAuth);
		AccountInfo info;
		try {
			info = HwAccountLogin.loginAccount(showView, needAuth, true);
		} catch (Exception ise) {
			CloudLogger.debug("LibV1.0.1", "AccountMgr",
					"loginHWaccountInner: end exception:" + ise.getMessage());
			return false;
		}
		BroadcastUtils.sendBroadcastWithPermission("broadcast_HWAccountUpdate");
		// Evaluates to info != null && name not empty; the null check comes first, so the name is
		// never read from a null info.
		success = (success = info != null) && !TextUtils.isEmpty(info.getAccountName());
		success = success && !TextUtils.isEmpty(info.getAccessToken());
		if (success)
			hwAccountMayInvalid = false;
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "loginHWaccountInner: end " + success);
		return success;
	}

	/**
	 * Checks isAccountReady again at the end of a chain. If any piece is still missing, the chain
	 * is reported as failed with code 2.
	 */
	static void onInitSuccess(AccountManager manager) {
		if (isAccountReady()) {
			CloudLogger.debug("LibV1.0.1", "AccountMgr",
					"init Account: onAllSuccess: —— last req:" + getInstance().currentRequest);
			manager.requestId = null;
			manager.setCurrentRequest(0);
			Intent intent = new Intent();
			intent.putExtra("broadcast_init_account_on_responsed", 0);
			BroadcastUtils.sendBroadcastWithPermission("broadcast_init_account_on_responsed", intent);
		} else {
			manager.onInitFailed(2);
		}
	}

	/**
	 * True only when a service token and a user id are stored and hasOpenAccount also holds.
	 */
	public static boolean isAccountReady() {
		boolean hwAccountLogined = hasHWAccountLogined();
		boolean accountOpened = hasOpenAccount();
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "hasInitAccountInfoOK:"
				+ (hwAccountLogined && accountOpened)
				+ " hwAccountLogined:" + hwAccountLogined
				+ " accountOpened:" + accountOpened);
		return hwAccountLogined && accountOpened;
	}

	/**
	 * Needs the so token that checkSo stores; without it, it logs and returns false. Otherwise a
	 * stored aid is required and C.f11 must return 0 for that token.
	 */
	public static boolean hasOpenAccount() {
		boolean result = false;
		String soToken = AccountPrefs.getCurrentAccount();
		if (isNotEmpty(soToken)) {
			boolean idExist = !TextUtils.isEmpty(AccountPrefs.getAid());
			boolean bussinessTokenExist = C.f11(soToken) == 0;
			CloudLogger.debug("LibV1.0.1", "AccountMgr", "hasOpenAccount:"
					+ (idExist && bussinessTokenExist) + " aidExist:" + idExist
					+ " bussinessTokenExist:" + bussinessTokenExist);
			result = idExist && bussinessTokenExist;
		} else {
			LibLog.logWithError("AccountMgr", "hasOpenAccount: check so fail", null);
		}
		return result;
	}

	public static boolean hasHWAccountLogined() {
		boolean stExist = !TextUtils.isEmpty(AccountPrefs
				.getServiceToken());
		boolean uidExist = !TextUtils.isEmpty(AccountPrefs.getUserId());
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "hasHWAccountLogined:"
				+ (stExist && uidExist)
				+ " stExist:" + stExist + " uidExist:" + uidExist);
		return stExist && uidExist;
	}

	/**
	 * Clears only the access token, so the next initAccountInfo starts again at the fetch step
	 * (state 4).
	 */
	public static void invalidAccessToken() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "invalidAT");
		AccountPrefs.setAccessToken(null);
	}

	public static void invalidAccount() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "invalidHWAccountAndAT");
		invalidHWAccount();
		AccountPrefs.setAccessToken(null);
		BroadcastUtils.sendBroadcastWithPermission("broadcast_HWAccountUpdate");
	}

	/**
	 * Checks the account using the stored aid. On success it stores the returned aid and passes
	 * the returned token and token type to C.f2 with the so token. A nonzero C.f2 result or an
	 * empty so token is only logged. The result, which may be null, is returned in every case.
	 */
	public static CheckAccountResult openAccount() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "openAccount: begin");
		String currAid = AccountPrefs.getAid();
		CheckAccountResult result = AccountChecker.getInstance().checkAccount(currAid);
		if (result != null && result.isSuccess()) {
			AccountPrefs.setAid(result.getAID());
			String soToken = AccountPrefs.getCurrentAccount();
			String token = result.getToken();
			int tokenType = result.getTokenType();
			if (isNotEmpty(soToken)) {
				int ret = C.f2(soToken, token, tokenType);
				if (ret != 0) {
					LibLog.logWithError("AccountMgr", "openAccount: setToken fail:" + ret, null);
				}
			} else {
				LibLog.logWithError("AccountMgr", "openAccount: setToken fail: sotoken is empty", null);
			}
		}
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "openAccount: end");
		return result;
	}

	/**
	 * Returns false at once if the stored login state and the system's hasLoginAccount differ. If
	 * they match, it compares the stored user id with getAccessToken of a silent login (false,
	 * false, false): equal strings, or both null, count as consistent.
	 */
	public static boolean isHWAccountConsistent() {
		boolean consistent = false;
		boolean hasHWAccountLogined = hasHWAccountLogined();
		boolean hasSystemHWAccountLogined =
			CloudAccount.hasLoginAccount(
				getInstance().context);
		CloudLogger.debug("LibV1.0.1", "AccountMgr",
				"hasSystemHWAccountLogined:" + hasSystemHWAccountLogined);
		if (hasHWAccountLogined == hasSystemHWAccountLogined) {
			String userId = AccountPrefs.getUserId();
			AccountInfo info = HwAccountLogin.loginAccount(false, false, false);
			String systemUid = info != null ? info.getAccessToken() : null;
			if (systemUid != null && userId != null) {
				consistent = systemUid.equals(userId);
			} else if (systemUid == null && userId == null) {
				consistent = true;
			}
		}
		return consistent;
	}

	/**
	 * Clears the service token, user id and account name but keeps the access token;
	 * invalidAccount also clears the access token.
	 */
	private static void invalidHWAccount() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "invalidHWAccount");
		AccountPrefs.setServiceToken(null);
		AccountPrefs.setUserId(null);
		AccountPrefs.setAccountName(null);
		LoginStatusManager.getInstance().updateStatus();
	}

	/**
	 * Sets state 4 before starting the thread, so isInRequesting is already true while the task
	 * runs. The task gets the requestId current at this moment.
	 */
	final void startGetAccessToken() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "init Account: startGetATReq");
		setCurrentRequest(4);
		String id = requestId;
		Thread thread = new Thread(new AccessTokenTask(this, id));
		thread.start();
	}

	/**
	 * Same pattern as startGetAccessToken, with state 5 and the token check task.
	 */
	final void startOpenTAccount() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "init Account: startOpenTAccountReq");
		setCurrentRequest(5);
		String id = requestId;
		new Thread(new TokenCheckTask(this, id)).start();
	}

	/**
	 * Must run first: checkSo, checkLoginInfoValid and isHWAccountConsistent read context.
	 * loadCache must run here so the getters see values stored in earlier runs.
	 */
	public final void init(Context context) {
		this.context = context;
		AccountPrefs.loadCache();
		HwAccountLogin.initAccount(context, logoutListener);
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "init AccountMgr done, check context is null:"
						+ (this.context == null));
	}

	/**
	 * Returns at once; LogoutTask does the work on a new thread.
	 */
	public final void logout(CompletionCallback callback,
			Activity activity) {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "logoutAccount");
		new Thread(new LogoutTask(this, activity, callback)).start();
	}

	/**
	 * Synchronous: blocks the caller for the whole login, which may show a view. If another
	 * request is running, it returns false and does nothing. Otherwise it holds state 3 during the
	 * login and then returns to 0.
	 */
	public final boolean loginHWaccount(boolean needAuth) {
		boolean result = false;
		if (currentRequest == 0) {
			CloudLogger.debug("LibV1.0.1", "AccountMgr", "loginHWaccount: begin canshowview:true needAuth:" + needAuth);
			setCurrentRequest(3);
			result = loginHwAccountInner(true, needAuth);
			CloudLogger.debug("LibV1.0.1", "AccountMgr", "loginHWaccount: end " + result);
			setCurrentRequest(0);
		}
		return result;
	}

	/**
	 * Returns true only when it started a background step. Example: service token and user id are
	 * stored but the access token is empty, so it starts the fetch with state 4. If everything is
	 * present it starts nothing and returns false.
	 */
	public final boolean initAccountInfo(boolean showView, boolean needAuth) {
		boolean started = false;
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "initAccountInfo: begin");
		if (isInRequesting()) {
			CloudLogger.debug("LibV1.0.1", "AccountMgr", "initAccountInfo: end inRequesting");
		} else {
			// A fresh serial number for each chain, passed to whichever task starts below.
			this.requestId = SerialNumberUtils.generateSerialNo();
			if (TextUtils.isEmpty(AccountPrefs
					.getServiceToken())
					|| TextUtils.isEmpty(AccountPrefs.getUserId())) {
				CloudLogger.debug("LibV1.0.1", "AccountMgr", "initAccountInfo: end start init hw account");
				String requestId = this.requestId;
				CloudLogger.debug("LibV1.0.1", "AccountMgr", "init Account: startInitHWAccount");
				setCurrentRequest(3);
				new Thread(new LoginTask(this, showView, needAuth,
						requestId)).start();
				started = true;
			} else if (TextUtils.isEmpty(AccountPrefs.getAccessToken())) {
				CloudLogger.debug("LibV1.0.1", "AccountMgr", "initAccountInfo: end start get at");
				startGetAccessToken();
				started = true;
			} else if (!hasOpenAccount()) {
				CloudLogger.debug("LibV1.0.1", "AccountMgr", "initAccountInfo: end start open account");
				startOpenTAccount();
				started = true;
			} else {
				CloudLogger.debug("LibV1.0.1", "AccountMgr", "initAccountInfo: end all is ok");
			}
			// startGetAccessToken and startOpenTAccount already update the status through
			// setCurrentRequest; this call refreshes it once more.
			if (started) {
				LoginStatusManager manager = LoginStatusManager.getInstance();
				manager.updateStatus();
			}
		}
		return started;
	}

	/**
	 * Returns -1 when context is null or on any exception, such as a missing '|' (substring with
	 * -1 throws) or a non-numeric code. Otherwise it returns the parsed code.
	 */
	public final int checkSo() {
		int result = -1;
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "begin check so");
		try {
			if (context == null) {
				LibLog.logWithError("AccountMgr", "end check so error: context is empty", null);
			} else {
				// format: "<code>|<so token>"
				String soInfo = C.f1(context);
				int separator = soInfo.indexOf('|');
				String code = soInfo.substring(0, separator);
				String soToken = soInfo.substring(separator + 1);
				int value = Integer.valueOf(code);
				// Example: "0|T" stores T as the current account and returns 0; "5|T" is logged
				// and returns 5 without storing T.
				if (value == 0 && !TextUtils.isEmpty(soToken)) {
					AccountPrefs.setCurrentAccount(soToken);
					CloudLogger.debug("LibV1.0.1", "AccountMgr", "end check so ok");
				} else {
					LibLog.logWithError("AccountMgr", "end check so error:" + soInfo, null);
				}
				result = value;
			}
		} catch (Exception ex) {
			LibLog.logWithError("AccountMgr", "end check so error:" + ex.getMessage(), null);
		}
		return result;
	}

	/**
	 * Device info codes 1 and 3 count as valid; any other code wipes every stored account
	 * preference.
	 */
	public final boolean checkLoginInfoValid() {
		boolean isValid = false;
		int result = DeviceInfoStore.checkDeviceInfo(context);
		isValid = result == 1 || result == 3;
		if (!isValid) {
			CloudLogger.debug("LibV1.0.1", "AccountMgr", "checkLoginInfoValid fail");
			AccountPrefs.clearAll();
		}
		return isValid;
	}

	public final boolean isInRequesting() {
		boolean inRequesting = currentRequest != 0;
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "isInRequesting:" + inRequesting + " and curRequest:" + currentRequest);
		return inRequesting;
	}

	public final boolean isInitingHWAccount() {
		return currentRequest == 3;
	}

	public final boolean isHWAccountMayInvalid() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr",
				"isHWAccountMayInvalid:" + hwAccountMayInvalid);
		return hwAccountMayInvalid;
	}

	public final boolean isLoggingOut() {
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "isLoggingOut:" + loggingOut);
		return loggingOut;
	}

	/**
	 * Returns the stored token if there is one. Otherwise it cancels any earlier GafRequester and
	 * makes a blocking request with the service token.
	 */
	public final String getAccessToken() {
		String result = null;
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "getAT:begin");
		result = AccountPrefs.getAccessToken();
		if (TextUtils.isEmpty(result)) {
			if (gafRequester != null) {
				gafRequester.cancel();
				gafRequester = null;
			}
			String serviceToken = AccountPrefs.getServiceToken();
			gafRequester = new GafRequester();
			AccessInfo info =
								gafRequester.request(serviceToken);
			if (info != null) {
				String errorCode = info.getErrCode();
				// Code 1202 marks the account as possibly invalid and clears the HW account data.
				// The method then returns the empty stored value.
				if ("1202".equals(errorCode)) {
					LibLog.logWithError("AccountMgr", "getAT: st invalid", null);
					hwAccountMayInvalid = true;
					invalidHWAccount();
				} else {
					result = info.getAccessToken();
					if (TextUtils.isEmpty(result)) {
						CloudLogger.debug("LibV1.0.1", "AccountMgr", "getAT:end null");
						return null;
					}
					// Only a non-empty token is stored; a null response falls through and returns
					// the empty stored value.
					AccountPrefs.setAccessToken(result);
				}
			}
		}
		CloudLogger.debug("LibV1.0.1", "AccountMgr", "getAT:end");
		return result;
	}
}
