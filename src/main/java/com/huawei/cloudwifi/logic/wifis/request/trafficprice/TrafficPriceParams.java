/*
 * Holds the fields of one traffic-price report as plain getters and setters with no cross-field
 * logic. Only paramsIsOk enforces anything, requiring a non-empty aID and ssID. Every other field
 * may stay at its default of 0, or null for objects and lists. Callers fill an instance and hand
 * it to TrafficPriceRequest unchanged.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficprice;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.ErrorWifiAccount;
import com.huawei.cloudwifi.been.ExpSessionInfo;
import com.huawei.cloudwifi.been.WifiBaseAccount;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.logic.wifis.request.BaseParams;

import java.util.List;

/**
 * Body of the engine's trafficPrice call (start 1, keep-alive 2, end 3 in oprType), filled by
 * StatTrafficTask and ConnectionLogic.buildTrafficPriceParams.
 */
public class TrafficPriceParams extends BaseParams {
    /**
     * Created eagerly and with no setter, so getBase always returns this same instance and callers
     * fill it in place.
     */
    private Base base = new Base();
    private int oprType;
    private int oprSubType;
    private String tID;
    private int sn;
    private String aID;
    private String sID;
    private int duration;
    private String ssID;
    private String wID;
    private int wType;
    private int aType;
    private int timeLimit;
    /**
     * Held as long, like usedFlow and doubtFlow, so values beyond the int range fit.
     */
    private long timestamp;
    private long usedFlow;
    private long doubtFlow;
    private int op;
    private int serType;
    private String cPVer;
    private int supPush;
    private int authStatus;
    /**
     * May stay null; nothing here requires an expired-session record.
     */
    private ExpSessionInfo expSession;
    /**
     * Both lists may stay null, and the setters store the caller's reference without copying.
     */
    private List<WifiBaseAccount> unusedWifiList;
    private List<ErrorWifiAccount> errWifiAcc;
    private String pnum;

    /** A session needs the account id and the network. */
    @Override
    public boolean paramsIsOk() {
        // TextUtils.isEmpty treats null and "" alike, so with aID "a1" and ssID null this returns
        // false. Unlike SendLocationParams, base is not checked here.
        return !TextUtils.isEmpty(aID) && !TextUtils.isEmpty(ssID);
    }

    /**
     * Returns the live instance; changes made through it go into the request body.
     */
    public Base getBase() {
        return base;
    }

    public int getOprType() {
        return oprType;
    }

    public void setOprType(int oprType) {
        this.oprType = oprType;
    }

    public int getOprSubType() {
        return oprSubType;
    }

    public void setOprSubType(int oprSubType) {
        this.oprSubType = oprSubType;
    }

    public String getTID() {
        return tID;
    }

    public void setTID(String tID) {
        this.tID = tID;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getAID() {
        return aID;
    }

    public void setAID(String aID) {
        this.aID = aID;
    }

    public String getSID() {
        return sID;
    }

    public void setSID(String sID) {
        this.sID = sID;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSsID() {
        return ssID;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

    public String getWID() {
        return wID;
    }

    public void setWID(String wID) {
        this.wID = wID;
    }

    public int getWType() {
        return wType;
    }

    public void setWType(int wType) {
        this.wType = wType;
    }

    public int getAType() {
        return aType;
    }

    public void setAType(int aType) {
        this.aType = aType;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(long usedFlow) {
        this.usedFlow = usedFlow;
    }

    public long getDoubtFlow() {
        return doubtFlow;
    }

    public void setDoubtFlow(long doubtFlow) {
        this.doubtFlow = doubtFlow;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getSerType() {
        return serType;
    }

    public void setSerType(int serType) {
        this.serType = serType;
    }

    public String getCPVer() {
        return cPVer;
    }

    public void setCPVer(String cPVer) {
        this.cPVer = cPVer;
    }

    public int getSupPush() {
        return supPush;
    }

    public void setSupPush(int supPush) {
        this.supPush = supPush;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public ExpSessionInfo getExpSession() {
        return expSession;
    }

    public void setExpSession(ExpSessionInfo expSession) {
        this.expSession = expSession;
    }

    public List<WifiBaseAccount> getUnusedWifiList() {
        return unusedWifiList;
    }

    /**
     * Stored by reference, so later edits to the caller's list show up in this object.
     */
    public void setUnusedWifiList(List<WifiBaseAccount> unusedWifiList) {
        this.unusedWifiList = unusedWifiList;
    }

    public List<ErrorWifiAccount> getErrWifiAcc() {
        return errWifiAcc;
    }

    public void setErrWifiAcc(List<ErrorWifiAccount> errWifiAcc) {
        this.errWifiAcc = errWifiAcc;
    }

    public String getPnum() {
        return pnum;
    }

    public void setPnum(String pnum) {
        this.pnum = pnum;
    }

    /**
     * Logs only a subset: aID, sID, flows, lists, pnum and the base fields are left out of this
     * string.
     */
    @Override
    public String toString() {
        return " oprType:" + oprType + " oprSubType:" + oprSubType + " tID:" + tID + " ssID:" + ssID + " op:" + op
                + " serType:" + serType + " duration:" + duration;
    }
}
