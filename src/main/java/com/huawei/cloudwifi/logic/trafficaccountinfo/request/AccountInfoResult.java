/*
 * Plain holder for one parsed getAccountInfo reply, filled field by field by
 * AccountInfoRequest.parseResponse and read through the getters. Fields whose JSON objects were
 * missing from the reply stay null, and serversTime is 0 when absent.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo.request;

import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.been.PresentData;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;

public final class AccountInfoResult {
    private BaseAccount baseAccount;
    private DayConsume dayConsume;
    private PresentData dayPresent;
    /**
     * Null when the reply had no resultCode or an empty one, because parseResponse only sets it
     * for non-empty text.
     */
    private String resultCode;
    private long serversTime;

    public final String getResultCode() {
        return this.resultCode;
    }

    public final void setServersTime(long serversTime) {
        this.serversTime = serversTime;
    }

    public final void setDayConsume(DayConsume dayConsume) {
        this.dayConsume = dayConsume;
    }

    public final void setDayPresent(PresentData dayPresent) {
        this.dayPresent = dayPresent;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final void setBaseAccount(BaseAccount baseAccount) {
        this.baseAccount = baseAccount;
    }

    public final DayConsume getDayConsume() {
        return this.dayConsume;
    }

    public final PresentData getDayPresent() {
        return this.dayPresent;
    }

    public final long getServersTime() {
        return this.serversTime;
    }

    /**
     * Builds a one-line summary of all five fields for logging; nested objects appear through
     * their own toString.
     */
    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append(" resultCode:" + this.resultCode);
        result.append(" baseAccount:" + this.baseAccount);
        result.append(" dayConsume:" + this.dayConsume);
        result.append(" dayPresent:" + this.dayPresent);
        result.append(" serversTime:" + this.serversTime);
        return result.toString();
    }
}
