/*
 * Mutable Wi-Fi account record with id, password, SSID, type, auth path and auth type, operator
 * and time limit, exposed through plain getters and setters. toString builds a log line that shows
 * only the tail of wID and of pass and prints every other field as it is.
 */
package com.huawei.cloudwifi.been;

import android.text.TextUtils;

public class WifiAccount {
    private static final int PRINT_ACCOUNT_LENGTH = 4;
    private String authPath;
    private int authType;
    private int operator;
    private String pass;
    private String ssID;
    private int timeLimit;
    private int wType;
    private String wID;

    public String getAuthPath() {
        return this.authPath;
    }

    public int getAuthType() {
        return this.authType;
    }

    public int getOperator() {
        return this.operator;
    }

    public String getPass() {
        return this.pass;
    }

    public String getSsid() {
        return this.ssID;
    }

    public int getTimeLimit() {
        return this.timeLimit;
    }

    public int getWType() {
        return this.wType;
    }

    public String getWid() {
        return this.wID;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setSsid(String ssID) {
        this.ssID = ssID;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setWType(int wType) {
        this.wType = wType;
    }

    public void setWid(String wid) {
        this.wID = wid;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // wID is shown only when it is longer than 4 characters, and then only its last four; for
        // example "12345678" prints "5678", and a shorter or empty wID is omitted.
        if (!TextUtils.isEmpty(this.wID) && this.wID.length() > PRINT_ACCOUNT_LENGTH) {
            sb.append(" wID:" + this.wID.substring(this.wID.length() - PRINT_ACCOUNT_LENGTH));
        }
        // pass is shown only when it is longer than 1 character, and then only its last character.
        if (!(TextUtils.isEmpty(this.pass) || this.pass.length() <= 1)) {
            sb.append(" pass:" + this.pass.substring(this.pass.length() - 1));
        }
        // These fields are always appended; null strings print as "null".
        sb.append(" wType:" + this.wType);
        sb.append(" authPath:" + this.authPath);
        sb.append(" timeLimit:" + this.timeLimit);
        sb.append(" operator:" + this.operator);
        sb.append(" authType:" + this.authType);
        sb.append(" ssID:" + this.ssID);
        return sb.toString();
    }
}
