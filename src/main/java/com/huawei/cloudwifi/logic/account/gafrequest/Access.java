/*
 * Holds the result of a token exchange: an error code, an access token, its lifetime and the
 * moment it was obtained. isEffective decides whether the token can still be used, and destory
 * clears every field.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import android.text.TextUtils;

public class Access {
    public static final String INVALID_ST_ERRCODE = "1202";
    
    /**
     * Safety margin: a token counts as expired once less than this much of its lifetime remains.
     */
    private static final int MAX_ACCESS_TOKEN_EXPIRES = 2*60;
    
    private String mErrCode;
    private String mAccessToken;
    private long mAccessExpires;
    private long mAccessStartTime;
    
    public Access(
            String errCode, String accessToken, long accessExpires, long accessStartTime) {
        mErrCode = errCode;
        mAccessToken = accessToken;
        mAccessExpires = accessExpires;
        mAccessStartTime = accessStartTime;
    }
    
    public void destory() {
        mErrCode = null;
        mAccessToken = null;
        mAccessExpires = 0;
        mAccessStartTime = 0;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public long getAccessStartTime() {
        return mAccessStartTime;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getErrCode() {
        return mErrCode;
    }
    
    public boolean isEffective() {
        // An empty token or a zero lifetime or start time never counts as effective, so a
        // destroyed Access always fails here.
        if(TextUtils.isEmpty(mAccessToken)
                || mAccessExpires == 0 || mAccessStartTime == 0) {
            return false;
        }
        
        long elapseTime = (System.currentTimeMillis() - mAccessStartTime);
        // Example: expires 3600 and elapsed 3500 leave 100, which is below 120, so the token is
        // rejected early.
        if(mAccessExpires - elapseTime < MAX_ACCESS_TOKEN_EXPIRES) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        return "Access [mErrCode=" + mErrCode + ", mAccessToken=" + mAccessToken + ", mAccessExpires=" + mAccessExpires
                + ", mAccessStartTime=" + mAccessStartTime + "]";
    }
}
