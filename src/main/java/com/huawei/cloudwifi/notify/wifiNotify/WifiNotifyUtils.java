/*
 * Static helpers for the Wi-Fi notification. They cover detecting launches from the notification's
 * button, a tagged log, and starting or stopping WifiNotifyControlService. Starting is gated by
 * WifiNotifySwitch, while stopping is unconditional.
 */
package com.huawei.cloudwifi.notify.wifiNotify;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.LogUtil;

public final class WifiNotifyUtils {

    private static final String TAG = "WifiNotify";

    /**
     * Returns true only when the intent carries ACTION_WIFINOFIFY_VALUE under the marker name. A
     * null intent returns false.
     */
    public static boolean isWifiNotifyJump(final Intent intent) {
        boolean ret = false;
        if (intent != null) {
            final String action = intent.getStringExtra(WifiNotifyConstance.ACTION_WIFINOFIFY_NAME);
            log(TAG, "isWifiNotifyJump action:" + action);

            // The extra is removed before returning, so a second check on the same intent returns
            // false. This stops a re-delivered intent from being handled twice.
            intent.removeExtra(WifiNotifyConstance.ACTION_WIFINOFIFY_NAME);
            ret = WifiNotifyConstance.ACTION_WIFINOFIFY_VALUE.equals(action);
        } else {
            log(TAG, "isWifiNotifyJump intent is null.");
        }

        return ret;
    }

    public static void log(final String tag, final String msg) {
        // Every line is logged under "WifiNotify", with the caller's tag placed in the message.
        LogUtil.printInfoLog(WifiNotifyUtils.TAG, tag + " -----> " + msg);
    }

    public static void startWifiNotifyService() {
        // While the switch is off the service is never started. Stopping is not gated, so turnOff
        // can always stop it.
        if (WifiNotifySwitch.getInstance().isTurnOn()) {
            final Context appContext = ContextUtils.getApplicationContext();
            final Intent serviceIntent = new Intent(appContext, WifiNotifyControlService.class);
            appContext.startService(serviceIntent);
        }

    }

    public static void stopWifiNotifyService() {
        final Context appContext = ContextUtils.getApplicationContext();
        final Intent serviceIntent = new Intent(appContext, WifiNotifyControlService.class);
        appContext.stopService(serviceIntent);
    }
}
