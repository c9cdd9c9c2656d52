/*
 * Delivers the SDK's logout outcome once to the callback set by HwAccountSdkManager.logout, using
 * 0 for success, 1 for failure and 2 for cancelled. After delivery the callback is cleared, so
 * later success, cancel or error calls find nothing pending and return false.
 */
package com.huawei.cloudwifi.logic.account.sdk;

import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.LogoutCallback;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public final class LogoutHandler implements CloudRequestHandler {

	private LogoutCallback pendingCallback;

	/**
	 * Returns true only if a callback was waiting, which lets handleLogout fall back to its own
	 * listener.
	 */
	private boolean notifyResult(int result) {

		boolean flag = true;
		if (pendingCallback != null) {
			pendingCallback.onLogoutResult(result);
			pendingCallback = null;
			flag = true;
		} else {
			pendingCallback = null;
			flag = false;
		}
		return flag;
	}

	final void setCallback(LogoutCallback callback) {
		// A different earlier callback is answered with 2 before it is replaced; setting the same
		// callback again does not notify it.
		if (pendingCallback != null && pendingCallback != callback) {
			pendingCallback.onLogoutResult(2);
		}
		pendingCallback = callback;
	}

	final boolean notifySuccess() {
		return notifyResult(0);
	}

	final boolean notifyCancel() {
		return notifyResult(2);
	}

	@Override
	public final void onError(ErrorStatus paramErrorStatus) {
		if (paramErrorStatus != null) {
			int logoutResultCode = paramErrorStatus.getErrorCode();
			CloudLogger.debug("LibV1.0.1", "LogoutHandler",
					"logout HwIDByUserID error:" + logoutResultCode);
			
			// An error while no account remains signed in counts as success (0); with an account
			// still signed in, code 3002 gives 2 and any other code gives 1.
			if (!CloudAccount.hasLoginAccount(AppContext.getContext())) {//没有登录
				CloudLogger.debug("LibV1.0.1", "LogoutHandler",
						"logout HwIDByUserID error may success for hasNotLogin");
				notifyResult(0);
			} else if (3002 == logoutResultCode) {
				notifyResult(2);
			} else {
				notifyResult(1);
			}
		} else {
			// A null status delivers nothing, so the callback stays pending until a later result
			// or cancelLogout.
			CloudLogger.debug("LibV1.0.1", "LogoutHandler",
					"logout HwIDByUserID error:null");
		}
	}

	@Override
    public final void onFinish(Bundle paramBundle)
    {
		CloudLogger.debug("LibV1.0.1", "LogoutHandler", "logout HwIDByUserID onFinish");
    }
}
