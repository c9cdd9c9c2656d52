/*
 * Mutable pair holding an access point's SSID and wMac strings; toString prints both inside
 * brackets for logging.
 */
package com.huawei.cloudwifi.been;

public class AccessPoint {
    private String ssID;
    private String wMac;

    public String getSsid() {
        return this.ssID;
    }

    public String getwMac() {
        return this.wMac;
    }

    public void setSsid(String ssID) {
        this.ssID = ssID;
    }

    public void setwMac(String wMac) {
        this.wMac = wMac;
    }

    public String toString() {
        return "[ ssID: " + this.ssID + " wMac: " + this.wMac + " ]";
    }
}
