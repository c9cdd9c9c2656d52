/*
 * Hands the SDK logout result to HwAccountLogin.logoutAccount, which blocks until logoutResult
 * changes from -1.
 */
package com.huawei.cloudwifi.logic.account;

import com.huawei.cloudwifi.logger.CloudLogger;

final class LogoutCallbackImpl implements LogoutCallback {
    @Override
    public final void onLogoutResult(int rs) {
        synchronized(HwAccountLogin.logoutLock) {
            CloudLogger.debug("LibV1.0.1", "logoutHWAccount", "logout hwlogoutcall:" + rs);
            // Holding logoutLock keeps the notify from slipping between the waiter's check and its
            // wait().
            HwAccountLogin.logoutResult = rs;
            HwAccountLogin.logoutLock.notifyAll();
        }
    }
}
