/*
 * Runs on its own thread to request a Wi-Fi scan, reporting 200000 and then 201001 through the
 * owning WifiSwitcher's callback. After a fixed 5 s wait it reports 299000 or 299001, depending on
 * WifiUtils.hasScanResults().
 */
package com.huawei.cloudwifi.logic.wifis.open;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.util.WifiUtils;

final class SwitchTask extends Thread {
    final WifiSwitcher owner;

    SwitchTask(WifiSwitcher wifiSwitcher) {
        this.owner = wifiSwitcher;
    }

    @Override
    public final void run() {
        WifiUtils.logWithLevel("SWL", Log.INFO, "s b");
        this.owner.callback.notifyResult(200000);
        WifiAdmin.getInstance().startScan();
        this.owner.callback.notifyResult(201001);
        try {
            // This is a fixed wait, not a poll. An interrupt cuts it short and the result check
            // runs early.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            WifiUtils.logWithLevel("SWL", Log.ERROR, "wfsrc error");
        }
        if (WifiUtils.hasScanResults()) {
            this.owner.callback.notifyResult(299000);
        } else {
            this.owner.callback.notifyResult(299001);
        }
        WifiUtils.logWithLevel("SWL", Log.INFO, "s e");
    }
}
