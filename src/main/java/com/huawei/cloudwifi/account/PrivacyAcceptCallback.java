package com.huawei.cloudwifi.account;

// 同意免责声明的回调．
public interface PrivacyAcceptCallback {

    /**
     * 点击接受隐私声明时回调
     *
     */
    void showLoggingOutDialog();
}
