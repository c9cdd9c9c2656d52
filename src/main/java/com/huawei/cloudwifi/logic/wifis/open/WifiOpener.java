/*
 * Starts turning Wi-Fi on. open() reports 199001 and stops when the Wi-Fi hotspot is enabled;
 * otherwise it starts an OpenTask and reports 101001.
 */
package com.huawei.cloudwifi.logic.wifis.open;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.util.WifiUtils;

public final class WifiOpener {
    /**
     * Package-private so that OpenTask can report through it; those reports arrive on the worker
     * thread.
     */
    WifiLogic callback;

    public WifiOpener(WifiLogic callback) {
        this.callback = callback;
    }

    public final void open() {
        WifiUtils.logWithLevel("OPWL", Log.INFO, "ow b");
        if (WifiAdmin.getInstance().isWifiApEnabled()) {
            WifiUtils.logWithLevel("OPWL", Log.INFO, "ow ape");
            this.callback.notifyResult(199001);
            return;
        }
        new OpenTask(this).start();
        // Sent after start(), so this report may reach the callback after reports from OpenTask.
        this.callback.notifyResult(101001);
    }
}
