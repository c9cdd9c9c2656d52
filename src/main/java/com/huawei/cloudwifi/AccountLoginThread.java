/*
 * Runs account setup off the main thread: when isHWAccountConsistent returns false it first
 * invalidates the stored account, then initializes account info with both flags false.
 */
package com.huawei.cloudwifi;

import com.huawei.cloudwifi.logic.account.AccountManager;

final class AccountLoginThread extends Thread {
    final MainActivity activity;

    AccountLoginThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AccountManager.getInstance();
        if (!AccountManager.isHWAccountConsistent()) {
            AccountManager.getInstance();
            AccountManager.invalidAccount();
        }
        AccountManager.getInstance().initAccountInfo(false, false);
    }
}
