/*
 * Runs on its own thread to switch Wi-Fi on, wait for it, and then wait for scan results,
 * reporting each stage through the owning WifiOpener's callback. run() first asks WifiAdmin to
 * enable Wi-Fi. Only when that call returns true does it poll the Wi-Fi state, reporting 199002 on
 * timeout or 101002 once enabled. Whether or not enabling succeeded, it then reads scan results,
 * starts a scan and polls for a non-empty list. The final report is 199002 if Wi-Fi is disabled by
 * then and 199000 otherwise, so one run can send two results.
 */
package com.huawei.cloudwifi.logic.wifis.open;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

final class OpenTask extends Thread {
    /**
     * Set once by the constructor; every report in run() goes through owner.callback.
     */
    final WifiOpener owner;

    OpenTask(WifiOpener wifiOpener) {
        this.owner = wifiOpener;
    }

    @Override
    public final void run() {
        WifiUtils.logWithLevel("OPWL", Log.INFO, "ow bt b");
        if (WifiAdmin.getInstance().enableWifi()) {
            WifiUtils.logWithLevel("OPWL", Log.INFO, "wfwe b");
            int i = 0;
            // Polls every 500 ms for WIFI_STATE_ENABLED and gives up after 20 sleeps, about 10 s. An
            // interrupted sleep still counts as one try.
            while (WifiAdmin.getInstance().getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                int i2 = i + 1;
                if (i >= 20) {
                    i = i2;
                    break;
                }
                try {
                    Thread.sleep(500);
                    i = i2;
                } catch (InterruptedException e) {
                    WifiUtils.logWithLevel("OPWL", Log.ERROR, "wfwe error");
                    i = i2;
                }
            }
            // i can only exceed 20 here when the poll ran out of tries.
            if (i > 20) {
                this.owner.callback.notifyResult(199002);
            } else {
                WifiUtils.logWithLevel("OPWL", Log.INFO, "wfwe e");
                this.owner.callback.notifyResult(101002);
            }
        }
        WifiOpener wifiOpener = this.owner;
        // Results are read before startScan(), so a list left from an earlier scan ends the wait
        // at once. Only a null or empty list enters the poll.
        List<ScanResult> scanResults = WifiAdmin.getInstance().getScanResults();
        WifiAdmin.getInstance().startScan();
        int i3 = 0;
        List<ScanResult> list = scanResults;
        while (true) {
            if (list != null && !list.isEmpty()) {
                break;
            }
            // Allows up to 10 further reads, each followed by a 500 ms sleep, about 5 s in all. An
            // interrupted sleep still uses up one try.
            int i4 = i3 + 1;
            if (i3 >= 10) {
                break;
            }
            try {
                WifiUtils.logWithLevel("OPWL", Log.INFO, "wfsr w");
                List<ScanResult> scanResults2 = WifiAdmin.getInstance().getScanResults();
                Thread.sleep(500);
                list = scanResults2;
                i3 = i4;
            } catch (InterruptedException e2) {
                WifiUtils.logWithLevel("OPWL", Log.ERROR, "wfsrc error");
                i3 = i4;
            }
        }
        // The code depends only on whether Wi-Fi ended up disabled. An empty scan list after all
        // tries still reports 199000 while Wi-Fi is on.
        if (WifiAdmin.getInstance().getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            this.owner.callback.notifyResult(199002);
        } else {
            this.owner.callback.notifyResult(199000);
        }
        WifiUtils.logWithLevel("OPWL", Log.INFO, "ow bt e");
    }
}
