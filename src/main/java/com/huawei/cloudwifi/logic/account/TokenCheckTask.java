/*
 * Opens the open account if none exists, then, for the current request only, reports success
 * through onInitSuccess or failure through onInitFailed.
 */
package com.huawei.cloudwifi.logic.account;

import com.huawei.cloudwifi.logic.account.t_account.CheckAccountResult;
import com.huawei.cloudwifi.util.log.LibLog;

final class TokenCheckTask implements Runnable {
    final AccountManager owner;
    final String token;

    TokenCheckTask(AccountManager accountMgr, String token) {
        this.owner = accountMgr;
        this.token = token;
    }

    @Override
    public final void run() {
        try {
            //没有登录T账户时才走Check流程
            CheckAccountResult checkAccountResult = null;
            // When an account is already open, openAccount is skipped and checkAccountResult stays
            // null; the later hasOpenAccount check then passes anyway.
            if (!AccountManager.hasOpenAccount()) {
                checkAccountResult = AccountManager.openAccount();
            }
            if (this.token == null || !this.token.equals(this.owner.requestId)) {
                return;
            }
            if (!AccountManager.hasOpenAccount()) {
                // The failure code depends on the check result. For example, if openAccount
                // returns a result whose isTokenExpired() is true but no account was opened, the
                // result is onInitFailed(5); a null result or one that has not expired gives 2.
                if (checkAccountResult == null || !checkAccountResult.isTokenExpired()) {
                    //登录失败
                    this.owner.onInitFailed(2);
                    return;
                }
                //Token失效
                this.owner.onInitFailed(5);
                return;
            }
            //登录成功
            AccountManager.onInitSuccess(this.owner);
        } catch (Exception e) {
            if (this.token == null || !this.token.equals(this.owner.requestId)) {
                return;
            }
            LibLog.logWithError("AccountMgr", "occur err in get AT:" + e, null);
            this.owner.onInitFailed(2);
        }
    }
}
