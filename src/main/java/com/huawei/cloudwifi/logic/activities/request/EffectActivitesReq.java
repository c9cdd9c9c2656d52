/*
 * Request body carrying a Base, a version string, an int query type and a list of integer ids
 * under actlist. Callers fill it through the setters; nothing is validated or defaulted, so unset
 * fields stay null or zero.
 */
package com.huawei.cloudwifi.logic.activities.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

import java.util.List;

public class EffectActivitesReq {

    private Base base;
    private String version;
    private int queryType;
    private List<Integer> actlist;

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

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public List<Integer> getActlist() {
        return actlist;
    }

    public void setActlist(List<Integer> actlist) {
        this.actlist = actlist;
    }
}
