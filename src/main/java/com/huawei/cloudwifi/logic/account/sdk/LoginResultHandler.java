/*
 * Turns the account SDK's login callbacks into AccountInfo results for
 * HwAccountSdkManager.handleLoginResult, which may re-request or notify the app. A success carries
 * code 0 along with the account's bundle values, token and device ids. A failure carries code 1,
 * or code 2 when the SDK reports error 3002.
 */
package com.huawei.cloudwifi.logic.account.sdk;

import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.LibLog;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public final class LoginResultHandler implements LoginHandler {
	@Override
	public final void onError(ErrorStatus status) {
		// Starts at 1 (failure), so a null status still yields a failed result for the manager.
		int resultCode = 1;
		if (status != null) {
			// 获取errCode
			String msg = status.getErrorReason();
			int errCode = status.getErrorCode();
			LibLog.logWithError("CloudLoginHandler", "hwAccount login error: errCode:"
					+ errCode + " msg:" + msg, null);
			// 3002: 帐号中心未登录
			if (errCode == 3002) {
				// Code 2 lets callers tell this case apart from other failures; the manager still
				// retries it like any nonzero code.
				resultCode = 2;
			}
		} else {
			LibLog.logWithError("CloudLoginHandler",
					"hwAccount login error: status is null",
					null);
		}
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.setResultCode(resultCode);
		HwAccountSdkManager.getInstance().handleLoginResult(accountInfo);
	}

	@Override
	public final void onFinish(CloudAccount[] accounts) {
		// Nothing to do.
	}

	@Override
	public final void onLogin(CloudAccount[] accounts, int index) {
		// A missing array, index -1, or an index past the end is treated as a failed login with
		// code 1 that carries only the device MAC and IMEI, so the manager may retry.
		if ((accounts == null) || (index == -1) || (accounts.length <= index)) {
			LibLog.logWithError("CloudLoginHandler", "have the invalid "
					+ " params",
					null);
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setUserId(CommonUtils2.getMacAddress());
			accountInfo.setDeviceImei(CommonUtils2.getImei());
			accountInfo.setResultCode(1);
			HwAccountSdkManager.getInstance().handleLoginResult(accountInfo);
			return;
		}
		// The chosen account supplies the info bundle read below and its auth token.
		final CloudAccount account = accounts[index];
		Bundle accountInfo = account.getAccountInfo();
		String accessToken = accountInfo.getString("accountName");
		String authToken = account.getAuthToken();
		String userId = accountInfo.getString("userId");
		String countryCode = accountInfo.getString("deviceType");
		String siteId = accountInfo.getString("deviceId");
		CloudLogger.info("LibV1.0.1", "CloudLoginHandler",
				"init account: l h ok");
		AccountInfo info = new AccountInfo();
		info.setAccountName(authToken);
		info.setAccessToken(userId);
		info.setRefreshToken(accessToken);
		info.setUserId(CommonUtils2.getMacAddress());
		info.setDeviceImei(CommonUtils2.getImei());
		info.setCountryCode(countryCode);
		info.setSiteCode(siteId);
		// Code 0 makes handleLoginResult skip retrying and call the listener.
		info.setResultCode(0);
		HwAccountSdkManager.getInstance().handleLoginResult(info);
	}

	@Override
	public final void onLogout(CloudAccount[] accounts, int index) {
		CloudLogger.debug("LibV1.0.1", "CloudLoginHandler",
				"CloudLoginHandler logout");
	}
}
