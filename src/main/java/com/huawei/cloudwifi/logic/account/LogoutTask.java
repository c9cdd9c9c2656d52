/*
 * Runs a blocking HW account logout on a worker thread. On result 0 it calls
 * AccountManager.doLogout(owner, true), then notifies the optional completion callback.
 */
package com.huawei.cloudwifi.logic.account;

import android.app.Activity;

import com.huawei.cloudwifi.logger.CloudLogger;

/**
 * 向梧桐注销
 */
final class LogoutTask implements Runnable {
    final Activity activity;
    final CompletionCallback callback;
    final AccountManager owner;

    LogoutTask(AccountManager manager, Activity activity, CompletionCallback completionCallback) {
        this.owner = manager;
        this.activity = activity;
        this.callback = completionCallback;
    }

    @Override
    public final void run() {
        long threadId = Thread.currentThread().getId();
        try {
            CloudLogger.debug("LibV1.0.1", "AccountMgr",
                    "logout thread:" + threadId + " begin get");
            // Blocks until the SDK's logout callback answers; any non-zero code skips doLogout.
            boolean logoutSucc = HwAccountLogin.logoutAccount(this.activity) == 0;
            CloudLogger.debug("LibV1.0.1", "AccountMgr",
                    "logout thread:" + threadId + " end get");
            if (logoutSucc) {
                AccountManager.doLogout(owner, true);
            }
        } catch (Exception e) {
        }
        // Reached after success, after failure and after an exception from the block above, so a
        // caller waiting on onComplete is released in each of these cases.
        if (callback != null) {
            callback.onComplete();
        }
        CloudLogger.debug("LibV1.0.1", "AccountMgr",
                "logout thread:" + threadId + " end logoutAccount");
    }
}
