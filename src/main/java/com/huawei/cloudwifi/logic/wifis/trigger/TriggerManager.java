/*
 * Holds one replaceable Trigger in a lazily created singleton and forwards isTriggered() to it.
 * When none has been set, it logs and answers false.
 */
package com.huawei.cloudwifi.logic.wifis.trigger;

import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

public final class TriggerManager implements Trigger {
    private static TriggerManager instance = null;
    /**
     * Replaced by setTrigger(). Null is accepted and makes isTriggered() return false.
     */
    private Trigger trigger;

    private TriggerManager() {
    }

    public static TriggerManager getInstance() {
        TriggerManager triggerManager;
        // Synchronized on the class, so concurrent first calls still create a single instance.
        synchronized (TriggerManager.class) {
            if (instance == null) {
                instance = new TriggerManager();
            }
            triggerManager = instance;
        }
        return triggerManager;
    }

    public final void setTrigger(Trigger trigger2) {
        this.trigger = trigger2;
    }

    @Override // com.huawei.cloudwifi.logic.wifis.trigger.Trigger
    public final boolean isTriggered() {
        if (this.trigger != null) {
            return this.trigger.isTriggered();
        }
        WifiUtils.logWithLevel("WLEP", Log.INFO, "ismtrg:nul");
        return false;
    }
}
