/*
 * Records the IMEI and MAC supplied by AccountInfo, plus the build model, once when a Device is
 * created. A separate static helper reads the BSSID of the Wi-Fi connection.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.util.FusionField;

public class Device {
    private String imei = AccountInfo.getImei();
    private String model = Build.MODEL;
    private String mac = AccountInfo.getMac();
    
    public static String getMacAddress() {
        WifiManager wifiMgr = (WifiManager) FusionField.getmContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // This reads the BSSID of the connected network, not the MAC field held by instances. A
        // null BSSID becomes an empty string.
        String mac = wifiInfo.getBSSID();
        if(null == mac) {
            mac = "";
        }
        
        // Example: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        mac = mac.replaceAll(":", "");
        
        return mac;
    }

    public String getIMEI() {
        return imei;
    }
    
    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }
    
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" imei:").append(imei);
        buf.append(" mac:").append(mac);
        buf.append(" model:").append(model);
        return buf.toString();
    }
}
