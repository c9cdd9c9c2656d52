/*
 * Contract for supplying the current ExpSessionInfo and for reloading it.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo.expsession;

import com.huawei.cloudwifi.been.ExpSessionInfo;

public interface ExpSessionSource {
    ExpSessionInfo getExpSession();

    void refresh();
}
