package com.huawei.cloudwifi.logic.activities.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

public class EffectActivitesReq {

    private Base base;
    private String version;

    public Base getBase() {
        return base;
    }

    public String getVersion() {
        return version;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
