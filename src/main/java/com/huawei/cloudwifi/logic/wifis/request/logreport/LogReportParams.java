/*
 * Parameters for a log upload: a Base block plus the client log list, usable only when Base
 * reports all mandatory fields set and at least one log is present.
 */
package com.huawei.cloudwifi.logic.wifis.request.logreport;

import com.huawei.cloudwifi.been.ClientLog;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.logic.wifis.request.BaseParams;

import java.util.ArrayList;
import java.util.List;

public class LogReportParams extends BaseParams {
    private Base base = new Base();
    private List<ClientLog> logs = new ArrayList();

    /**
     * Replaces the default empty list, so passing null or an empty list makes paramsIsOk return
     * false.
     */
    public LogReportParams(List<ClientLog> logs) {
        this.logs = logs;
    }

    public boolean paramsIsOk() {
        // The null check must come before isEmpty so that a null list returns false instead of
        // throwing.
        return this.base.allMustFieldIsOK() && this.logs != null && !this.logs.isEmpty();
    }

    public String toString() {
        StringBuffer str = new StringBuffer();
        // Only the logs are printed; the Base block is left out.
        str.append(" logs:" + this.logs);
        return str.toString();
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public Base getBase() {
        return this.base;
    }

    public void setLogs(List<ClientLog> logs) {
        this.logs = logs;
    }

    public List<ClientLog> getLogs() {
        return this.logs;
    }
}
