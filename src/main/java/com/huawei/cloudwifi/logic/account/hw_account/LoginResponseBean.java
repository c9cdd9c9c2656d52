/*
 * Collects the values parsed from a login reply; LoginRequest fills it through the setters and
 * posts it to its Handler. The result code is kept as an int and exposed only through
 * isUserNotExist.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import com.huawei.cloudwifi.util.LogUtil;

/**
 * 登录应答结果bean
 * 
 */

public class LoginResponseBean {
    private static final String TAG = "LoginResponseBean";
    private static final int ERRCOCE_USERNOTEXIST = 70002001;// 用户不存在
    private String mProtocolVersion;
    private String mServiceToken;
    private String mUserID;
    private String mSiteId;
    /**
     * Stays -1 until setResultCode parses a value, and remains -1 if that parse fails.
     */
    private int mResultCode = -1;

    public LoginResponseBean() {
    }
    public String getProtocolVersion() {
        return mProtocolVersion;
    }
    public String getServiceToken() {
        return mServiceToken;
    }
    public String getSiteId() {
        return mSiteId;
    }
    public String getUserID() {
        return mUserID;
    }

    /**
     * True only for result code 70002001; the default -1, a code of 0 and every other code give
     * false.
     */
    public boolean isUserNotExist() {
        return (mResultCode == ERRCOCE_USERNOTEXIST);
    }
    public void setProtocolVersion(String protocolVersion) {
        mProtocolVersion = protocolVersion;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so a
     * missing or malformed code is only logged and the previous value is kept.
     */
    public void setResultCode(String resultCodeStr) {
        try {
            mResultCode = Integer.parseInt(resultCodeStr);
        } catch (NumberFormatException e) {
            LogUtil.printErrorLog(TAG, "resultCodeStr:" + resultCodeStr + " format error");
        }
    }

    public void setServiceToken(String serviceToken) {
        mServiceToken = serviceToken;
    }

    public void setSiteId(String siteId) {
        mSiteId = siteId;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    /**
     * Leaves out the result code.
     */
    @Override
    public String toString() {
        return "LoginResponseBean [mProtocolVersion=" + mProtocolVersion + ", mServiceToken="
                + mServiceToken + ", mUserID=" + mUserID + ", mSiteId=" + mSiteId + "]";
    }
}
