// Stand-in for the HwID account SDK's CloudAccount (com.huawei.cloudservice; the SDK is not in the tree).
// Sign-in stays plain: no HwID account is ever logged in here, so every request that needs one is
// answered at once with error 3002 (not logged in), as the SDK does when no account exists.
package com.huawei.cloudservice;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public class CloudAccount {
    private static final int ERR_NOT_LOGGED_IN = 3002;

    private final Bundle accountInfo;
    private final String authToken;

    public CloudAccount(Bundle accountInfo, String authToken) {
        this.accountInfo = accountInfo;
        this.authToken = authToken;
    }

    public Bundle getAccountInfo() {
        return accountInfo;
    }

    public String getAuthToken() {
        return authToken;
    }

    public static boolean hasLoginAccount(Context context) {
        return false;
    }

    /** True when the HwID app (com.huawei.hwid) is installed. */
    public static boolean checkIsInstallHuaweiAccount(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void getAccountsByType(Context context, String type, Bundle options, LoginHandler handler) {
        handler.onError(new ErrorStatus(ERR_NOT_LOGGED_IN, "no account logged in"));
    }

    public static void logoutHwIDByUserID(Activity activity, String userId, CloudRequestHandler handler,
            Bundle options) {
        handler.onError(new ErrorStatus(ERR_NOT_LOGGED_IN, "no account logged in"));
    }

    /** Nothing is cached here, so there is nothing to clear. */
    public static void clearAccountData(Context context) {
    }

    /** No receivers or bindings are held, so there is nothing to release. */
    public static void release(Context context, Bundle options) {
    }
}
