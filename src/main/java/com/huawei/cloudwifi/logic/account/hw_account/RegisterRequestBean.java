/*
 * Holds the values for one registration request, read at construction from
 * HWAccountRequestCommonInfo. Unlike the login bean it carries no device fields or app ID, and its
 * account type and client type getters return int, which RegisterRequest converts to text.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

/**
 * 注册请求bean
 * 
 */

public class RegisterRequestBean {
    /**
     * Initializers copy the shared values per instance; a bean created before they change keeps
     * the old ones.
     */
    private String mProtocolVersion = HWAccountRequestCommonInfo.getProtocolversion();
    private int mAccountType = HWAccountRequestCommonInfo.getAccounttype();
    private int mReqClientType = HWAccountRequestCommonInfo.getReqclienttype();
    private String mRegisterChannal = HWAccountRequestCommonInfo.getRegisterchannal();
    private String mAccount = HWAccountRequestCommonInfo.getAccount();
    private String mPassword = HWAccountRequestCommonInfo.getPassword();

    public RegisterRequestBean() {

    }
    public String getAccount() {
        return mAccount;
    }
    public int getAccountType() {
        return mAccountType;
    }
    public String getPassword() {
        return mPassword;
    }
    public String getProtocolVersion() {
        return mProtocolVersion;
    }
    public String getRegisterChannal() {
        return mRegisterChannal;
    }
    public int getReqClientType() {
        return mReqClientType;
    }

    /**
     * Leaves out mPassword.
     */
    @Override
    public String toString() {
        return "RegisterRequestBean [mProtocolVersion=" + mProtocolVersion + ", mAccountType="
                + mAccountType + ", mReqClientType=" + mReqClientType + ", mRegisterChannal="
                + mRegisterChannal + ", mAccount=" + mAccount + "]";
    }
}
