/*
 * Request body for a Wi-Fi grade call, holding a Base, the current SSID, the aid, the MAC, a GPS
 * value and the grade string. The constructor fills everything except gps and grade from static
 * lookups, so an instance captures those values at the moment it is built. The setters can
 * overwrite them afterwards. toString joins all six fields for logging.
 */
package com.huawei.cloudwifi.logic.wifis.request.wifiGrade;

import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.logic.account.gafrequest.Device;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.gps.GPS;

public class WifiGradeParams {
    private Base base;
    private String ssID;
    private String aID;
    private GPS gps;
    private String grade;
    private String wMac;

    public String getAid() {
        return aID;
    }

    public Base getBase() {
        return base;
    }

    public GPS getGps() {
        return gps;
    }

    public String getGrade() {
        return grade;
    }

    public String getSsid() {
        return ssID;
    }

    public String getwMac() {
        return wMac;
    }

    public void setAid(final String aID) {
        this.aID = aID;
    }

    public void setBase(final Base base) {
        this.base = base;
    }

    public void setGps(final GPS gps) {
        this.gps = gps;
    }

    public void setGrade(final String grade) {
        this.grade = grade;
    }

    public void setSsid(final String ssID) {
        this.ssID = ssID;
    }

    public void setwMac(final String wMac) {
        this.wMac = wMac;
    }

    /**
     * SSID, aid and MAC are read once here and never refreshed. Build a new instance when those
     * values may have changed.
     */
    public WifiGradeParams(final GPS gps, final String grade) {
        base = new Base();
        ssID = WifiInfoMgr.getCurrentSsid();
        aID = AccountInfo.getAid();
        this.grade = grade;
        this.gps = gps;
        wMac = Device.getMacAddress();
    }

    @Override
    public String toString() {
        return new StringBuffer().append(" base:" + base).append(" ssID:" + ssID).append(" aID:" + aID).append(" gps:" + gps).append(" grade:" + grade)
                .append(" wMac:" + wMac).toString();

    }
}
