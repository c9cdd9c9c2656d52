/*
 * switchWifi() starts a new SwitchTask thread on each call, and that thread reports its results
 * through the callback held here.
 */
package com.huawei.cloudwifi.logic.wifis.open;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;

public final class WifiSwitcher {
    WifiLogic callback;

    public WifiSwitcher(WifiLogic callback) {
        this.callback = callback;
    }

    public final void switchWifi() {
        new SwitchTask(this).start();
    }
}
