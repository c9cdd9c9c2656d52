/*
 * Holds the request body for an account information query: a Base block plus an aID string, each
 * set and read through plain accessors.
 */
package com.huawei.cloudwifi.logic.accountinfo;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

public class GetAccountInfoReq {
    private Base base;
    private String aID;

    public Base getBase() {
        return base;
    }

    public String getaID() {
        return aID;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setaID(String aID) {
        this.aID = aID;
    }


}
