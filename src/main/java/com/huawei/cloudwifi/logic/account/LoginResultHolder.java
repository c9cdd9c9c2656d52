package com.huawei.cloudwifi.logic.account;

import com.huawei.cloudwifi.logic.account.sdk.AccountInfo;

final class LoginResultHolder implements LoginResultCallback {
    @Override
    public final void onLoginResult(AccountInfo accountInfo) {
        synchronized (HwAccountLogin.loginLock) {
            //接受到登录结果后，将accountInfo与loginResult对象关联起来
            HwAccountLogin.loginResult = accountInfo;
            // A null accountInfo reports a failed login and also wakes the login thread.
            HwAccountLogin.loginDone = true;
            //通过loginLock变量来唤醒等待线程
            HwAccountLogin.loginLock.notifyAll();
        }
    }
}
