/*
 * Receives the account SDK's login answer, which HwAccountLogin blocks waiting for.
 */
package com.huawei.cloudwifi.logic.account;

import com.huawei.cloudwifi.logic.account.sdk.AccountInfo;

/**
 * 登录回调接口，供HwAccountLogin使用
 */
public interface LoginResultCallback {
    void onLoginResult(AccountInfo accountInfo);
}
