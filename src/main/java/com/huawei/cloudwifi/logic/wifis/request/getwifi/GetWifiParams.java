/*
 * Parameter object sent under "getWifiAccountReq". It carries a Base block, an optional GPS, the
 * aID and a list of AccessPoint entries. GetWifiRequest adds an operator/service list and a retry
 * count only for engine requests. apList starts empty, so callers add to it directly through
 * getApList.
 */
package com.huawei.cloudwifi.logic.wifis.request.getwifi;

import com.huawei.cloudwifi.been.AccessPoint;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.util.gps.GPS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下发加密帐号请求参数
 * 
 * @category 请求参数
 */
public class GetWifiParams {
    private Base base = new Base();
    private GPS gps;
    private String aID;
    private List apList = new ArrayList();
    /** Engine requests only (GetAccountTask); null otherwise. */
    private List opSerList;
    /**
     * Stays 0 unless it is set together with opSerList.
     */
    private int retryCount;

    public List getOpSerList() {
        return opSerList;
    }

    public void setOpSerList(List opSerList) {
        this.opSerList = opSerList;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getAid() {
        return aID;
    }

    public List getApList() {
        return apList;
    }

    public Base getBase() {
        return base;
    }

    public GPS getGps() {
        return gps;
    }

    public void setAid(String aid) {
        this.aID = aid;
    }

    public void setApList(List apList) {
        this.apList = apList;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setGps(GPS gps) {
        this.gps = gps;
    }

    /**
     * Each apList element is cast, so every element must be an AccessPoint. opSerList and
     * retryCount are left out of the text.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" base:" + base);
        sb.append(" gps:" + gps);
        sb.append(" aID:" + aID);
        Iterator iApList = apList.iterator();
        while (iApList.hasNext()) {
            AccessPoint ap = (AccessPoint) iApList.next();
            sb.append(" apList: " + ap.toString());
        }

        return sb.toString();
    }

}
