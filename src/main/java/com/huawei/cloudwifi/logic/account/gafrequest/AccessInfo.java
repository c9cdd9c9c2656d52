/*
 * Holds an error code, an access token and two long timing values, all set once by the constructor
 * and never changed; only the error code and token have getters, and the two timing values appear
 * only in the toString text.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

public final class AccessInfo {
    private String mErrCode;
    private String accessToken;
    private long expires;
    private long startTime;

    public AccessInfo(String errCode, String accessToken, long expires, long startTime) {
        this.mErrCode = errCode;
        this.accessToken = accessToken;
        this.expires = expires;
        this.startTime = startTime;
    }

    public final String getErrCode() {
        return this.mErrCode;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    @Override
    public final String toString() {
        return "Access [mErrCode=" + this.mErrCode + ", mAccessToken=" + this.accessToken + ", mAccessExpires=" + this.expires + ", mAccessStartTime=" + this.startTime + "]";
    }
}
