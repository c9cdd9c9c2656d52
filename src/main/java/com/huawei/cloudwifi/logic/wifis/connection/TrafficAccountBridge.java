/*
 * Adapts ExpSessionTask to ExpSessionSource: getExpSession returns loadSession() and refresh calls
 * clearSession(). Each calls getInstance() first and ignores its result.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import com.huawei.cloudwifi.been.ExpSessionInfo;
import com.huawei.cloudwifi.logic.trafficaccountinfo.expsession.ExpSessionSource;
import com.huawei.cloudwifi.logic.wifis.task.ExpSessionTask;

public final class TrafficAccountBridge implements ExpSessionSource {
    @Override
    public final ExpSessionInfo getExpSession() {
        ExpSessionTask.getInstance();
        return ExpSessionTask.loadSession();
    }

    @Override
    public final void refresh() {
        ExpSessionTask.getInstance();
        ExpSessionTask.clearSession();
    }
}
