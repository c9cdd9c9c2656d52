/*
 * Request payload for the push-token upload, filled in by PushTokenRequest with the account id, a
 * request base, the token and a token type. f2 gives a map built from the current in-memory token
 * in PushUtils, not from this object's tmID field.
 */
package com.huawei.cloudwifi.push;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.portal.IEnStr;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.HashMap;
import java.util.Map;

public class PushTokenInfo implements IEnStr, INonObfuscateable {

    private String aID;

    private Base base;

    private String tmID;

    /**
     * PushTokenRequest always sets this to 2.
     */
    private int tokenType;

    /**
     * The value comes from PushUtils.getToken() at call time. If the in-memory token has been
     * cleared, the map holds "" even though tmID is set.
     */
    public Map<String, String> f2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tmID", PushUtils.getToken());
        return params;
    }

    public String getAID() {
        return aID;
    }

    public Base getBase() {
        return base;
    }

    public String getTmID() {
        return tmID;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setAID(String aID) {
        this.aID = aID;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setTmID(String tmID) {
        this.tmID = tmID;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }
}
