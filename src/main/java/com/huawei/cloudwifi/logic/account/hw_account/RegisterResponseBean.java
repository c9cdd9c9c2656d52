/*
 * Collects the values parsed from a registration reply, filled by RegisterRequest and posted to
 * its Handler. isRegisteredOK folds the result code into one yes-or-no answer.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import com.huawei.cloudwifi.util.LogUtil;

/**
 * 注册请求应答结果bean
 * 
 */

public class RegisterResponseBean {
    private static final String TAG = "RegisterResponseBean";

    private static final int ERRCODE_ALREADYEXIST = 70002002;// 注册时受理失败，账号已经存在错误码
    private static final int ERRCODE_SUCESS = 0;

    private String mProtocolVersion;
    private String mUserID;
    private String mUserAccount;
    /**
     * Stays -1 until a code parses; since -1 matches neither accepted code, a reply without a
     * readable result counts as not registered.
     */
    private int mResultCode = -1;

    public RegisterResponseBean() {
    }
    public String getProtocolVersion() {
        return mProtocolVersion;
    }
    public String getUserAccount() {
        return mUserAccount;
    }
    public String getUserID() {
        return mUserID;
    }

    /**
     * An already existing account also counts as success: codes 0 and 70002002 return true, while
     * -1 or any other code, e.g. 70002001, returns false.
     */
    public boolean isRegisteredOK() {
        return (mResultCode == ERRCODE_SUCESS || mResultCode == ERRCODE_ALREADYEXIST);
    }
    public void setProtocolVersion(String protocolVersion) {
        mProtocolVersion = protocolVersion;
    }

    /**
     * A null or non-numeric string throws NumberFormatException inside parseInt; it is logged and
     * the earlier code is kept.
     */
    public void setResultCode(String resultCodeStr) {
        try {
            mResultCode = Integer.parseInt(resultCodeStr);
        } catch (NumberFormatException e) {
            LogUtil.printErrorLog(TAG, "resultCodeStr:" + resultCodeStr + " format error");
        }

    }
    public void setUserAccount(String userAccount) {
        mUserAccount = userAccount;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }
    /**
     * Unlike the login response, includes the result code.
     */
    @Override
    public String toString() {
        return "RegisterResponseBean [mProtocolVersion=" + mProtocolVersion + ", mUserID="
                + mUserID + ", mUserAccount=" + mUserAccount + ", mResultCode=" + mResultCode
                + "]";
    }

}
