/*
 * Holds the parsed fields of a check-account reply and classifies them. isSuccess reports whether
 * a usable token came back, and isTokenExpired matches one specific result code.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import android.text.TextUtils;

public final class CheckAccountResult {
    private String resultCode;
    private String aID;
    private String token;
    private int tokenType;
    private BaseAccount baseAccount;
    private long presentTime;

    public final void setTokenType(int paramInt) {
        this.tokenType = paramInt;
    }

    public final void setPresentTime(long paramLong) {
        this.presentTime = paramLong;
    }

    public final void setBaseAccount(BaseAccount paramBaseAccount) {
        this.baseAccount = paramBaseAccount;
    }

    public final void setResultCode(String paramString) {
        this.resultCode = paramString;
    }

    public final boolean isSuccess() {
        // Success needs code "000000" or "302001" plus a token rule: tokenType 0 requires a
        // non-empty token, while tokenType 1 needs none. For example, "000000" with type 0 and
        // token "" gives false, the same with type 1 gives true, and type 2 always gives false.
        return (this.resultCode != null) && ((this.resultCode.equals("000000")) || (this.resultCode.equals("302001"))) && (((this.tokenType == 0) && (!TextUtils.isEmpty(this.token))) || (this.tokenType == 1));
    }

    public final void setAID(String paramString) {
        this.aID = paramString;
    }

    public final boolean isTokenExpired() {
        return (this.resultCode != null) && ("302006".equals(this.resultCode));
    }

    public final String getResultCode() {
        return this.resultCode;
    }

    public final void setToken(String paramString) {
        this.token = paramString;
    }

    public final String getAID() {
        return this.aID;
    }

    public final String getToken() {
        return this.token;
    }

    public final int getTokenType() {
        return this.tokenType;
    }
}
