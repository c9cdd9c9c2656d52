/*
 * Subclasses supply the body, name, endpoint and reply parser, and execute() drives them in a
 * fixed order: build and check the params, wrap them in a GafRequest, send it, then parse the
 * reply as JSON. No state is kept between calls, so each execute() is a fresh request.
 */
package com.huawei.cloudwifi.logic.wifis.request;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.portal.IFStr;
import com.huawei.cloudwifi.util.WifiUtils;

import org.json.JSONObject;

/**
 * GAF call of the state-machine engine (task/): one BaseParams body under getRequestName(), sent
 * through GafRequestClient, the reply handed to parseResponse. execute() returns null when the
 * params are incomplete, the reply is empty or anything fails.
 */
public abstract class GafParamsRequest {
    /**
     * A null body or one whose paramsIsOk() is false stops execute() before any network call.
     */
    protected abstract BaseParams createParams();

    protected abstract Object parseResponse(JSONObject obj);

    protected abstract String getRequestName();

    protected abstract String getUrl();

    /**
     * Milliseconds, passed to setTimeoutMs; subclasses override this for a different wait.
     */
    protected int getTimeout() {
        return 15000;
    }

    public final Object execute() {
        try {
            BaseParams params = createParams();
            if (params == null || !params.paramsIsOk()) {
                WifiUtils.logWithLevel("GafReq", Log.ERROR, getRequestName() + " params not ok");
                return null;
            }
            GafRequest request = new GafRequest(getRequestName(), getUrl(), params);
            // Only IFStr bodies are switched to secure sending with content type 2; others go out
            // as GafRequest leaves them.
            if (params instanceof IFStr) {
                request.setSecure(true);
                request.setContentType(2);
            }
            request.setTimeoutMs(getTimeout());
            String response = GafRequestClient.getInstance().call(request);
            if (TextUtils.isEmpty(response)) {
                WifiUtils.logWithLevel("GafReq", Log.ERROR, getRequestName() + " response is empty");
                return null;
            }
            // A reply that is not valid JSON throws here and lands in the catch, as do exceptions
            // from the subclass hooks, so each failure is logged and returns null.
            return parseResponse(new JSONObject(response));
        } catch (Exception e) {
            WifiUtils.logWithLevel("GafReq", Log.ERROR, getRequestName() + " err:" + e.toString());
            return null;
        }
    }
}
