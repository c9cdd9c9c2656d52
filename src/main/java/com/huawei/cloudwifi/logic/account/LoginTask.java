/*
 * Logs into the HW account if needed, then, if the request is still current, moves on to
 * startGetAccessToken() or fails with onInitFailed(2).
 */
package com.huawei.cloudwifi.logic.account;

/**
 * 执行梧桐登录任务
 */
final class LoginTask implements Runnable {
    final boolean forced;
    final AccountManager owner;
    final boolean silent;
    final String token;

    LoginTask(AccountManager manager, boolean forced, boolean silent, String token) {
        this.owner = manager;
        this.forced = forced;
        this.silent = silent;
        this.token = token;
    }

    @Override
    public final void run() {
        if (!AccountManager.hasHWAccountLogined()) {
            this.owner.loginHwAccountInner(this.forced, this.silent);
        }
        //仅处理当前请求的结果
        if (this.token.equals(this.owner.requestId)) {
            //判断是否已经有梧桐的账户信息
            if (!AccountManager.hasHWAccountLogined()) {
                this.owner.onInitFailed(2);
            } else {
                this.owner.startGetAccessToken();
            }
        }
    }
}
