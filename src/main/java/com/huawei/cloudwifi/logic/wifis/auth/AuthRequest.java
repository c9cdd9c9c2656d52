package com.huawei.cloudwifi.logic.wifis.auth;

/**
 * What a handler needs to log in: the SSID joined and the operator (op) and service type of the
 * operation being tried (AuthTask).
 */
public final class AuthRequest {
    private final String ssid;
    private final int op;
    private final int serType;

    public AuthRequest(String ssid, int op, int serType) {
        this.ssid = ssid;
        this.op = op;
        this.serType = serType;
    }

    public final String getSsid() {
        return ssid;
    }

    /** Service type, sent as the portal's wifi type. */
    public final int getWifiType() {
        return serType;
    }

    /** Service type as the leading part of the iPass user name. */
    public final String getPrefix() {
        return String.valueOf(serType);
    }

    /** The op under which GetAccountTask saved this operation's account (op$wID$pass$). */
    public final int getCredentialKey() {
        return op;
    }
}
