/*
 * Persisted on/off switch for the Wi-Fi notification service, exposed as a single shared instance.
 * The state lives in a multi-process SharedPreferences file and defaults to on when it has never
 * been written. turnOn and turnOff act only on a real change, writing the new state and then
 * starting or stopping the service.
 */
package com.huawei.cloudwifi.notify.wifiNotify;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.ContextUtils;

public class WifiNotifySwitch {

    private static final String WIFINOTIFYSWITCH_FILENAME = "wifinotifyswitch_filename";
    private static final String WIFINOTIFYSWITCH_STATE = "wifinotifyswitch_state";

    private static final WifiNotifySwitch INSTANCE = new WifiNotifySwitch();

    public static synchronized WifiNotifySwitch getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getSharedPreferences() {
        return ContextUtils.getApplicationContext().getSharedPreferences(WIFINOTIFYSWITCH_FILENAME, Context.MODE_MULTI_PROCESS);
    }

    private void setSwitchState(final boolean isTurnOn) {
        // commit writes synchronously, so the state is already stored when the service is started
        // or stopped next.
        getSharedPreferences().edit().putBoolean(WIFINOTIFYSWITCH_STATE, isTurnOn).commit();
    }

    public boolean isTurnOn() {
        return getSharedPreferences().getBoolean(WIFINOTIFYSWITCH_STATE, true);
    }

    public void turnOff() {
        if (isTurnOn()) {
            setSwitchState(false);
            WifiNotifyUtils.stopWifiNotifyService();
        }
    }

    public void turnOn() {
        if (!isTurnOn()) {
            // This write must come before the start, because startWifiNotifyService does nothing
            // while the stored switch is off.
            setSwitchState(true);
            WifiNotifyUtils.startWifiNotifyService();
        }
    }
}
