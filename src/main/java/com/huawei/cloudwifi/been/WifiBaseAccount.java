/*
 * Smaller account record holding only wID, wType and ssID. Unlike WifiAccount, its toString prints
 * wID in full.
 */
package com.huawei.cloudwifi.been;

public class WifiBaseAccount {
    private String ssID;
    private int wType;
    private String wID;

    public String getSsid() {
        return this.ssID;
    }

    public int getWType() {
        return this.wType;
    }

    public String getWid() {
        return this.wID;
    }

    public void setSsid(String ssID) {
        this.ssID = ssID;
    }

    public void setWType(int wType) {
        this.wType = wType;
    }

    public void setWid(String wid) {
        this.wID = wid;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Null fields are appended as the text "null".
        sb.append(" wID:" + this.wID);
        sb.append(" wType:" + this.wType);
        sb.append(" ssID:" + this.ssID);
        return sb.toString();
    }
}
