/*
 * Handles the account-removal broadcast registered in HwAccountSdkManager.init and decides whether
 * this app's user was logged out. It checks whether an account app of version 1501 or newer is
 * installed and, if so, asks the SDK whether a system account is still signed in. It then compares
 * the broadcast's userId with the stored one. Only an unsigned system state plus a matching user
 * id calls handleLogout; everything else is only logged.
 */
package com.huawei.cloudwifi.logic.account.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

final class LogoutReceiver extends BroadcastReceiver {

	final HwAccountSdkManager manager;

	LogoutReceiver(HwAccountSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ((paramIntent == null) || (!"com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(paramIntent.getAction()))) {
			return;
		}
		// Replaces the receiver's context argument with the AppContext context, which may be null;
		// in that case the install check is skipped.
		paramContext = AppContext.getContext();
		final String userId = paramIntent.getStringExtra("userId");
		// 是否安装了1501及以上版本的华为帐号
		boolean isInstallHwAccount = false;
		if ((paramContext != null) && (!TextUtils.isEmpty("com.huawei.hwid"))) {
			// Scans every installed package; a matching package below version 1501 counts as not
			// installed, which leaves systemAccountLogined false.
			for (PackageInfo packageInfo : paramContext.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
				if ((packageInfo != null)
						&& ("com.huawei.hwid".equals(packageInfo.packageName))
						&& (packageInfo.versionCode >= 1501)) {
					isInstallHwAccount = true;
					break;
				}
			}
		}
		boolean systemAccountLogined = false;
		if (isInstallHwAccount) {	//已经安装华为账号
			systemAccountLogined = CloudAccount.hasLoginAccount(paramContext);
		}
		// For example, a broadcast userId equal to AccountPrefs.getUserId() with no system account
		// signed in leads to handleLogout. A null or different userId, or an account that is still
		// signed in, is only logged.
		if ((!systemAccountLogined) && (userId != null) && (userId.equals(AccountPrefs.getUserId()))) {
			CloudLogger.info("LibV1.0.1", "HWAccountSDKMgr", "On system logout broadcast received");
			this.manager.handleLogout();
		} else {
			LibLog.logWithError("HWAccountSDKMgr", "On system logout broadcast received: systemAccountLogined=" + systemAccountLogined, null);
		}
	}
}
