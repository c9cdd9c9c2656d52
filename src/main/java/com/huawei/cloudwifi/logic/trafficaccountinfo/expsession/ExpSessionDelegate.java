/*
 * Forwards getExpSession and refresh to one replaceable ExpSessionSource, which is held by a
 * lazily created process-wide singleton. Until setSource installs an implementation, getExpSession
 * returns null and refresh does nothing.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo.expsession;

import com.huawei.cloudwifi.been.ExpSessionInfo;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficLog;

public final class ExpSessionDelegate implements ExpSessionSource {

    private static ExpSessionDelegate instance = null;
    private ExpSessionSource source;

    private ExpSessionDelegate() {
    }

    /**
     * Creation and read both happen under the class lock, so concurrent first calls get the same
     * instance.
     */
    public static ExpSessionDelegate getInstance() {
        ExpSessionDelegate expSessionDelegate;
        synchronized (ExpSessionDelegate.class) {
            if (instance == null) {
                instance = new ExpSessionDelegate();
            }
            expSessionDelegate = instance;
        }
        return expSessionDelegate;
    }

    /**
     * Replaces any earlier source; passing null puts the delegate back into its no-op state.
     */
    public final void setSource(ExpSessionSource expSessionSource) {
        TrafficLog.log("ESM", "set impl");
        source = expSessionSource;
    }

    @Override
    public final ExpSessionInfo getExpSession() {
        return source != null ? source.getExpSession() : null;
    }

    @Override
    public final void refresh() {
        if (source != null) {
            source.refresh();
        }
    }
}
