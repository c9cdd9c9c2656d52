/*
 * Holds the fields of a traffic-price request and can travel between Android components as a
 * Parcelable. Callers fill it through the setters and addWifiBaseAccount, TrafficPriceRequest
 * sends it under "trafficPriceReq", and toString prints it with wID shortened. writeToParcel and
 * the Parcel constructor must keep the same field order. fileName, base and unusedWifiList are not
 * written to the parcel, so a copy rebuilt from one has fileName null, a fresh Base and an empty
 * list.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficPrice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.been.WifiBaseAccount;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;

import java.util.ArrayList;
import java.util.List;

public class TrafficPriceParams implements Parcelable {

    // 打印账号长度
    private static final int PRINT_ACCOUNT_LENGTH = 4;

    private String fileName;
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
    private int timeLimit;
    /**
     * Filled only by addWifiBaseAccount, which appends; each entry is a WifiBaseAccount with an
     * SSID, wid and wType.
     */
    private List unusedWifiList = new ArrayList();

    public TrafficPriceParams() {

    }

    /**
     * Copies the SSID, wid and wType of each WifiAccount into a new WifiBaseAccount, skipping any
     * whose SSID equals excludeSsid; a null excludeSsid skips none. Every element must be a
     * WifiAccount with a non-null SSID, because equals is called on it. Calling this twice appends
     * the entries again, so duplicates are possible. Example: SSIDs A, B and C with excludeSsid B
     * add A and C.
     */
    public void addWifiBaseAccount(List wifiAccountList, String excludeSsid) {

        for (WifiAccount wifi : (List< WifiAccount >)wifiAccountList) {
            if (!wifi.getSsid().equals(excludeSsid)) {
                WifiBaseAccount wifiBaseAccount = new WifiBaseAccount();
                wifiBaseAccount.setSsid(wifi.getSsid());
                wifiBaseAccount.setWid(wifi.getWid());
                wifiBaseAccount.setWType(wifi.getWType());
                unusedWifiList.add(wifiBaseAccount);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAid() {
        return aID;
    }

    public Base getBase() {
        return base;
    }

    public int getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public int getOprSubType() {
        return oprSubType;
    }

    public int getOprType() {
        return oprType;
    }

    public String getSid() {
        return sID;
    }

    public int getSn() {
        return sn;
    }

    public String getSsid() {
        return ssID;
    }

    public String getTid() {
        return tID;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getWType() {
        return wType;
    }

    public String getWid() {
        return wID;
    }

    public void setAid(String aid) {
        this.aID = aid;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOprSubType(int oprSubType) {
        this.oprSubType = oprSubType;
    }

    public void setOprType(int oprType) {
        this.oprType = oprType;
    }

    public void setSid(String sid) {
        this.sID = sid;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setSsid(String ssid) {
        this.ssID = ssid;
    }

    public void setTid(String tid) {
        this.tID = tid;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setWType(int type) {
        this.wType = type;
    }

    public void setWid(String wid) {
        this.wID = wid;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(" base:" + base);
        buffer.append(" oprType:" + oprType);
        buffer.append(" oprSubType:" + oprSubType);
        buffer.append(" tID:" + tID);
        buffer.append(" sn:" + sn);
        buffer.append(" aID:" + aID);
        buffer.append(" sID:" + sID);
        buffer.append(" duration:" + duration);
        buffer.append(" ssID:" + ssID);
        // Only the last four characters of wID are printed, so "12345678" gives " wID:5678"; a wID
        // of four characters or fewer, or an empty one, is left out entirely.
        if (!TextUtils.isEmpty(wID) && (wID.length() > PRINT_ACCOUNT_LENGTH)) {
            buffer.append(" wID:" + wID.substring(wID.length() - PRINT_ACCOUNT_LENGTH));
        }
        buffer.append(" wType:" + wType);
        buffer.append(" timeLimit:" + timeLimit);
        buffer.append(" unusedWifiList:" + unusedWifiList);

        return buffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, since a Parcel gives values
        // back by position and not by name.
        dest.writeInt(oprType);
        dest.writeInt(oprSubType);
        dest.writeString(tID);
        dest.writeInt(sn);
        dest.writeString(aID);
        dest.writeString(sID);
        dest.writeInt(duration);
        dest.writeString(ssID);
        dest.writeString(wID);
        dest.writeInt(wType);
        dest.writeInt(timeLimit);
    }

    /**
     * Reads in the same order writeToParcel wrote; fields that are not parceled keep their initial
     * values.
     */
    public TrafficPriceParams(Parcel in) {
        oprType = in.readInt();
        oprSubType = in.readInt();
        tID = in.readString();
        sn = in.readInt();
        aID = in.readString();
        sID = in.readString();
        duration = in.readInt();
        ssID = in.readString();
        wID = in.readString();
        wType = in.readInt();
        timeLimit = in.readInt();
    }

    /**
     * Required by Parcelable so that Android can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<TrafficPriceParams> CREATOR =
            new Parcelable.Creator<TrafficPriceParams>() {
        @Override
        public TrafficPriceParams createFromParcel(Parcel in) {
            return new TrafficPriceParams(in);
        }

        @Override
        public TrafficPriceParams[] newArray(int size) {
            return new TrafficPriceParams[size];
        }
    };
}
