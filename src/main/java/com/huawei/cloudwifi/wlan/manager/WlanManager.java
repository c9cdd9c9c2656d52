package com.huawei.cloudwifi.wlan.manager;

import com.huawei.cloudwifi.logic.wifis.trigger.TriggerManager;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.wlan.ui.MarketTaskChecker;

/**
 * WLAN module state kept per connection session. reset() is called when a session starts and
 * when it ends, and puts a fresh market task check in place: the trigger that the traffic
 * statistics consult to learn whether the app market task is running.
 */
public final class WlanManager {
    private static final WlanManager instance = new WlanManager();

    private WlanManager() {
    }

    public static WlanManager getInstance() {
        return instance;
    }

    public void reset() {
        VersionLog.logDebug("WlanManager", "reset");
        TriggerManager.getInstance().setTrigger(new MarketTaskChecker());
    }
}
