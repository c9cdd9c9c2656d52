/*
 * Base for operator authenticators: register and unregister default to no-ops; subclasses supply
 * login, logout, success checks and the login timeout.
 */
package com.huawei.cloudwifi.logic.wifis.authorImp;

import com.huawei.cloudwifi.been.WifiAccount;

public abstract class BaseAuthor {
    public void register() {}
    public void unregister() {}
    public abstract void login(WifiAccount account);
    public abstract Boolean isLoginSuccess();
    public abstract void logout();
    public abstract boolean isLogoutSuccess();
    public abstract int getLoginTimeOut();
}
