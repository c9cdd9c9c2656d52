/*
 * Gathers the common fields sent with gateway requests when it is constructed: a request sequence,
 * the app version name, a Device snapshot, the channel, the user ID and a locale tag.
 * allMustFieldIsOK lets a caller check the required ones before sending.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.hw_account.HWAccountRequestCommonInfo;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.SeqUtils;
import com.huawei.cloudwifi.util.Utils;

import java.util.Locale;

public class Base {
    /**
     * The sequence is fetched once per instance, so reusing one Base reuses the same reqID.
     */
    private String reqID = SeqUtils.getSeq();
    private String ver;
    private Device device;
    private String channel;
    private String uID;
    private String lang;
    
    public Base() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Example: language "en" and country "US" give "en_us". An empty country leaves a trailing
        // underscore, as in "en_".
        lang = (new StringBuilder(String.valueOf(language))).append("_")
                .append(country).toString()
                .toLowerCase(Locale.getDefault());
        
        PackageInfo packageInfo = Utils.getPackageInfo(FusionField.getmContext().getPackageName());
        // ver stays null when the package info can't be read, and allMustFieldIsOK then reports
        // false.
        if (packageInfo != null) {
            ver = packageInfo.versionName;
        }
        
        device = new Device();
        String v = Utils.getMetaDataValue(FusionField.getmContext(), "CHANNEL_NUM");
        // The CHANNEL_NUM manifest meta-data takes priority. The common-info channel is only the
        // fallback.
        if(!TextUtils.isEmpty(v)) {
            channel = v;
        } else {
            channel = HWAccountRequestCommonInfo.getChannal();
        }
        
        // uID is not among the fields that allMustFieldIsOK checks, so it may be null.
        uID = AccountInfo.getUserID();
    }

    /**
     * True when every field the gateway requires is set: reqID, ver, device, channel and lang.
     */
    public boolean allMustFieldIsOK() {
        return !TextUtils.isEmpty(reqID) && !TextUtils.isEmpty(ver) && device != null
                && !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(lang);
    }

    public String getChannel() {
        return channel;
    }

    public Device getDevice() {
        return device;
    }

    public String getLang() {
        return lang;
    }

    public String getReqID() {
        return reqID;
    }

    public String getVer() {
        return ver;
    }

    public String getuID() {
        return uID;
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" reqID:").append(reqID);
        buf.append(" ver:").append(ver);
        buf.append(" device:").append(device);
        buf.append(" channel:").append(channel);
        buf.append(" uID:").append(uID);
        buf.append(" lang:").append(lang);
        
        return buf.toString();
    }
}
