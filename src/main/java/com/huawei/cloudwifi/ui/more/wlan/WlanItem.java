/*
 * Mutable record for one wireless network: SSID, name, signal level, capabilities, encryption and
 * a GPS position. Only ssid, position and capabilities can be read back here; level, name and
 * encryption have setters only. Values are stored as given, with no checks.
 */
package com.huawei.cloudwifi.ui.more.wlan;

import com.huawei.cloudwifi.util.gps.GPS;

public final class WlanItem {
    private String capabilities;
    private String encryption;
    private int level;
    private String name;
    private GPS position;
    private String ssid;

    public final String getSsid() {
        return this.ssid;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

    public final void setPosition(GPS gps) {
        this.position = gps;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final GPS getPosition() {
        return this.position;
    }

    public final void setSsid(String str) {
        this.ssid = str;
    }

    public final String getCapabilities() {
        return this.capabilities;
    }

    public final void setEncryption(String str) {
        this.encryption = str;
    }

    public final void setCapabilities(String str) {
        this.capabilities = str;
    }
}
