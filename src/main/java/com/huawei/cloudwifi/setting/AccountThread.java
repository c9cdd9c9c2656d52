/*
 * Runs loginHWaccount on a separate thread so the login call stays off the caller's thread. It
 * passes the manager's current isHWAccountMayInvalid result as the argument.
 */
package com.huawei.cloudwifi.setting;

import com.huawei.cloudwifi.logic.account.AccountManager;

final class AccountThread extends Thread {
    
    final SettingActivity activity;
    
    AccountThread(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountManager.getInstance().loginHWaccount(AccountManager.getInstance().isHWAccountMayInvalid());
    }

}
