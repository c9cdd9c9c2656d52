/*
 * A lazy singleton around the system ConnectivityManager, taken from the application context on
 * the first getInstance. The Wi-Fi, any-network and mobile checks all read the active network,
 * while getNetworkInfo returns the entry for one transport type. getMobileDataState reads the
 * mobile data switch by reflection.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.WifiUtils;

public final class ConnectivityHelper {
    private static ConnectivityHelper instance = null;
    private ConnectivityManager connectivityManager;

    private ConnectivityHelper() {
        this.connectivityManager = (ConnectivityManager) AppContext2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Creation and read both happen under the class lock, so concurrent first calls create only
     * one instance.
     */
    public static ConnectivityHelper getInstance() {
        ConnectivityHelper connectivityHelper;
        synchronized (ConnectivityHelper.class) {
            if (instance == null) {
                instance = new ConnectivityHelper();
            }
            connectivityHelper = instance;
        }
        return connectivityHelper;
    }

    public final NetworkInfo getNetworkInfo(int type) {
        return this.connectivityManager.getNetworkInfo(type);
    }

    public final boolean isWifiConnected() {
        NetworkInfo net = this.connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked, and there is none when this returns false for null.
        return net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when an active network exists and reports connected, whatever its type.
     */
    public final boolean isNetworkConnected() {
        boolean z = false;
        NetworkInfo net = this.connectivityManager.getActiveNetworkInfo();
        if (net != null) {
            WifiUtils.logWithLevel("CAdmin", Log.DEBUG, "isNetworkConnected:not null");
            z = net.isConnected();
        } else {
            WifiUtils.logWithLevel("CAdmin", Log.DEBUG, "isNetworkConnected:false");
        }
        return z;
    }

    public final boolean isGprsConnected() {
        boolean z = false;
        NetworkInfo net = this.connectivityManager.getActiveNetworkInfo();
        // True only when the active network is mobile and connected.
        if (!(net == null || !net.isConnected() || net.getType() != ConnectivityManager.TYPE_MOBILE)) {
            z = true;
            WifiUtils.logWithLevel("CAdmin", Log.DEBUG, "isGprsNetwork:true");
        }
        return z;
    }

    // Returns 1 if mobile data is enabled, 0 if disabled, -1 if it cannot be read
    public final int getMobileDataState() {
        int status = -1;
        try {
            // getMobileDataEnabled is looked up by name on the runtime class and invoked with no
            // arguments. A missing method, denied access, or a null result during unboxing all
            // fall to the catch and return -1.
            boolean enabled = ((Boolean) this.connectivityManager.getClass().getMethod("getMobileDataEnabled").invoke(this.connectivityManager)).booleanValue();
            WifiUtils.logWithLevel("CAdmin", Log.INFO, "getMDE:" + enabled);
            status = enabled ? 1 : 0;
            return status;
        } catch (Exception ex) {
            WifiUtils.logWithLevel("CAdmin", Log.INFO, "getMDE EXP");
            return status;
        }
    }
}
