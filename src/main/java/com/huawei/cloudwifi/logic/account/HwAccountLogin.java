/*
 * Turns the account SDK's asynchronous login and logout into blocking calls. Each call resets a
 * shared result, starts the SDK call with a callback, then waits on a lock until LoginResultHolder
 * or LogoutCallbackImpl stores the answer and notifies. Both blocking methods are static
 * synchronized, so they never run at once. After a login, account fields can be copied into
 * AccountPrefs and the device fingerprint saved through DeviceInfoStore.
 */
package com.huawei.cloudwifi.logic.account;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.device.DeviceInfoStore;
import com.huawei.cloudwifi.logic.account.sdk.AccountInfo;
import com.huawei.cloudwifi.logic.account.sdk.HwAccountSdkManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

public final class HwAccountLogin {
    static AccountInfo loginResult;
    /** Set when the SDK callback has answered, also with a null (failed) result. */
    static boolean loginDone;
    /**
     * loginResult and loginDone are guarded by loginLock and logoutResult by logoutLock.
     */
    final static Object loginLock = new Object();
    static int logoutResult;
    final static Object logoutLock = new Object();

    public static synchronized int logoutAccount(Activity oldActivity) {
        synchronized(logoutLock) {
            // -1 is the 'no answer yet' sentinel. It is reset before the SDK call so that a
            // callback arriving early, even during logout(), is seen by the loop below rather than
            // lost.
            logoutResult = -1;
        }
        LogoutCallbackImpl callback = new LogoutCallbackImpl();
        //调用梧桐SDK进行注销
        HwAccountSdkManager.getInstance().logout(callback, oldActivity);
        int rs;
        synchronized (logoutLock) {
            // Testing the value before each wait covers both an early callback and spurious
            // wakeups; an interrupt is logged and the wait resumes.
            while (logoutResult == -1) {
                try {
                    //通过logoutLock进行wait()，注销回调返回后被唤醒
                    logoutLock.wait();
                } catch (InterruptedException interEx) {
                    LibLog.logWithError("LoginHWAccount", "logout getcontent wait err:", interEx);
                }
            }
            //返回注销结果
            rs = logoutResult;
        }
        return rs;
    }

    public static synchronized AccountInfo loginAccount(boolean forced, boolean isSilent, boolean needSyncPRefs) {
        AccountInfo info = null;
        synchronized(loginLock) {
            // Reset before login() is triggered, as with logoutResult, so a callback that arrives
            // before awaitLoginResult is not missed.
            loginResult = null;
            loginDone = false;
        }
        boolean triggerSucc = HwAccountSdkManager.getInstance().login(forced, isSilent, new LoginResultHolder());
        // When the SDK does not start the login, no callback is expected, so null is returned at
        // once instead of waiting.
        if (triggerSucc) {
            //调用完梧桐登录接口后，此处需wait，等待回调返回accountInfo
            info = awaitLoginResult(); 
            if (needSyncPRefs && info != null) {
                String localUserName = AccountPrefs.getServiceToken();
                String userName = info.getAccountName();
                String accessToken = info.getAccessToken();
                String deviceImei = info.getDeviceImei();
                String userId = info.getUserId();
                //本地保存的账户与当前登录账户不同时，清除旧的AccessToken
                if (!TextUtils.isEmpty(localUserName) && !localUserName.equals(userName)) {
                    AccountPrefs.setAccessToken(null);
                }
                AccountPrefs.setServiceToken(userName);
                AccountPrefs.setUserId(accessToken);
                AccountPrefs.setAccountName(info.getRefreshToken());
                if (TextUtils.isEmpty(deviceImei)) {
                    LibLog.logWithError("LoginHWAccount", "saveLoginResult:imei is empty.", null);
                } else {
                    AccountPrefs.setIMEI(deviceImei);
                }
                AccountPrefs.setMAC(userId);
                AccountPrefs.setDeviceType(info.getCountryCode());
                AccountPrefs.setDeviceId(info.getSiteCode());
                DeviceInfoStore.saveDeviceInfo(AppContext.getContext(), Build.MODEL, info.getDeviceImei());
            }
        }
        return info;
    }

    public static void initAccount(Context context, LogoutCallback callback) {
        HwAccountSdkManager.getInstance().init(context, callback);
    }

    //判断是否已收到登录结果
    static boolean isLoggedIn() {
        return loginDone;
    }

    //等待梧桐SDK接口login()回调，返回调用结果
    private static AccountInfo awaitLoginResult() {
        synchronized(loginLock) {
            while (!isLoggedIn()) {
                try {
                    loginLock.wait();
                } catch (InterruptedException interEx) {
                    LibLog.logWithError("LoginHWAccount", "login getcontent wait err:", interEx);
                }
            }
            return loginResult;
        }
    }
}
