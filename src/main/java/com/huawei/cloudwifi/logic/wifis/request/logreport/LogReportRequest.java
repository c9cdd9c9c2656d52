/*
 * Request that uploads client logs: createParams wraps the stored list in LogReportParams, and
 * parseResponse reduces the JSON reply to a LogReportResult holding just its result code. The
 * request name, service method and a timeout of 30000 come from the overrides below.
 */
package com.huawei.cloudwifi.logic.wifis.request.logreport;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.ClientLog;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.wifis.request.BaseParams;
import com.huawei.cloudwifi.logic.wifis.request.GafParamsRequest;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

import org.json.JSONObject;

public final class LogReportRequest extends GafParamsRequest {
    /**
     * Held until createParams builds the parameters from it.
     */
    private List<ClientLog> logs = null;

    public LogReportRequest(List<ClientLog> logs) {
        this.logs = logs;
    }

    protected final BaseParams createParams() {
        return new LogReportParams(this.logs);
    }

    protected final Object parseResponse(JSONObject obj) {
        LogReportResult result = new LogReportResult();
        String resultCode = JsonUtil.getString(obj, "resultCode", null);
        // A missing or empty resultCode is logged and gives null rather than a result, so callers
        // must treat null as no usable reply.
        if (TextUtils.isEmpty(resultCode)) {
            WifiUtils.logWithLevel("LogR", Log.ERROR, "resultCode is null");
            return null;
        }
        result.setResultCode(resultCode);
        return result;
    }

    protected final String getRequestName() {
        return "logReportReq";
    }

    protected final String getUrl() {
        return "tmodule.service.res.logReport";
    }

    protected final int getTimeout() {
        return 30000;
    }
}
