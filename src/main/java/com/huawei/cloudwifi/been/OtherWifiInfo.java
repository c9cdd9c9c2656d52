/*
 * Mutable record of one Wi-Fi connection's SSID, MAC, IP, a caller-supplied timestamp and a day
 * string. The constructor sets currentDay from the system clock at construction time, not from the
 * time argument, so the two can refer to different days when an older timestamp is passed.
 * networkId and speed start as null, usedTime as 0 and hasGot as false until their setters run.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.util.DateUtils;

public class OtherWifiInfo {
    private String currentDay;
    /**
     * Stored exactly as passed to the constructor or setCurrentTime, in whatever unit the caller
     * uses.
     */
    private long currentTime;
    private boolean hasGot;
    private String ipAddress;
    private String macAddress;
    private String networkId;
    private String speed;
    private String ssid;
    private int usedTime;

    public OtherWifiInfo(String ssid, String macAddress, String ipAddress, long time) {
        this.ssid = ssid;
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.currentTime = time;
        // Uses DateUtils.formatDateToyMd, which defines the format of the day string.
        this.currentDay = DateUtils.formatDateToyMd(System.currentTimeMillis());
    }

    public String getCurrentDay() {
        return this.currentDay;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public String getNetworkId() {
        return this.networkId;
    }

    public String getSpeed() {
        return this.speed;
    }

    public String getSsid() {
        return this.ssid;
    }

    public int getUsedTime() {
        return this.usedTime;
    }

    public boolean isHasGot() {
        return this.hasGot;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public void setCurrentTime(long time) {
        this.currentTime = time;
    }

    public void setHasGot(boolean hasGot) {
        this.hasGot = hasGot;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUsedTime(int usedTimes) {
        this.usedTime = usedTimes;
    }
}
