/*
 * Request body for the getAccountInfo call, which AccountInfoRequest passes to GafRequest
 * unchanged. Getters and setters are plain field access, and the base object and traffic mode are
 * filled in by default, so a freshly built instance already carries them.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo.request;

import com.huawei.cloudwifi.been.ExpSessionInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class GetAccountInfoParams implements INonObfuscateable {
    private String aID;
    /**
     * Starts as a new Base, so getBase is non-null unless setBase(null) is called.
     */
    private Base base = new Base();
    private String cPVer;
    private ExpSessionInfo expSession;
    /**
     * Defaults to "1.0" when the caller never sets a mode.
     */
    private String trafficMode = "1.0";

    public String getAID() {
        return this.aID;
    }

    public Base getBase() {
        return this.base;
    }

    public String getCPVer() {
        return this.cPVer;
    }

    public ExpSessionInfo getExpSession() {
        return this.expSession;
    }

    public String getTrafficMode() {
        return this.trafficMode;
    }

    public void setAID(String id) {
        this.aID = id;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setCPVer(String ver) {
        this.cPVer = ver;
    }

    public void setExpSession(ExpSessionInfo expSession) {
        this.expSession = expSession;
    }

    public void setTrafficMode(String mode) {
        this.trafficMode = mode;
    }

    /**
     * Lists every field on one line, for logging.
     */
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(" base:" + this.base);
        result.append(" aID:" + this.aID);
        result.append(" cPVer:" + this.cPVer);
        result.append(" expSession:" + this.expSession);
        result.append(" trafficMode:" + this.trafficMode);
        return result.toString();
    }
}
