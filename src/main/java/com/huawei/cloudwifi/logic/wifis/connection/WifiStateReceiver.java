/*
 * Ends WifiAdmin's connection wait by setting its shared connecting flag. It does so when a
 * connectivity broadcast finds Wi-Fi connected, or when a Wi-Fi state broadcast finds Wi-Fi no
 * longer enabled. WifiAdmin.connect registers it for exactly these two actions.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiAdmin owner;

    WifiStateReceiver(WifiAdmin wifiAdmin) {
        this.owner = wifiAdmin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiUtils.logWithLevel("WAdmin", Log.INFO, "OR");
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // Any connected Wi-Fi network ends the wait, not only the target; afterwards
                    // verifyConnected acts only if the current SSID is the target.
                    if (WifiAdmin.isWifiConnected()) {
                        this.owner.connecting = true;
                        WifiUtils.logWithLevel("WAdmin", Log.INFO, "OR CA cRun:" + this.owner.connecting);
                    }
                } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) && !this.owner.wifiManager.isWifiEnabled()) {
                    this.owner.connecting = true;
                    WifiUtils.logWithLevel("WAdmin", Log.INFO, "OR WCA cRun:" + this.owner.connecting);
                }
            }
        }
    }
}
