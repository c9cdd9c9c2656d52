/*
 * Builds and sends the ping request and parses its JSON reply into a ServerTimeResponse.
 * sendRequest makes one attempt with the current timeoutMillis and returns null on an empty reply
 * or any exception. requestWithRetry changes that timeout between up to three attempts.
 */
package com.huawei.cloudwifi.logic.synservertime.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.logic.wifis.request.ping.PingParams;
import com.huawei.cloudwifi.portal.IFStr;
import com.huawei.cloudwifi.util.log.LibLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerTimeRequest {
    private static final String url = ServiceNames.ping;
    private String timestamp;
    /**
     * requestWithRetry overwrites this before each sendRequest, so concurrent use of one instance
     * would mix timeouts.
     */
    private int timeoutMillis = 2000;

    public ServerTimeRequest(String ts) {
        timestamp = ts;
    }

    public final ServerTimeResponse sendRequest() {
        ServerTimeResponse serverTimeResponse = null;
        try {
            // The caller's timestamp is passed as the ping parameter; UpdateTask later compares it
            // with the reply's keyword.
            PingParams params = new PingParams(timestamp);
            StringBuilder sb = new StringBuilder();
            sb.append("params:");
            sb.append(params);
            GafRequest potalRequest = new GafRequest("pingReq", url, params);
            potalRequest.setMethod(1);
            // Secure transport and content type 2 apply only when the params implement IFStr.
            if (params instanceof IFStr) {
                potalRequest.setSecure(true);
                potalRequest.setContentType(2);
            }

            potalRequest.setMethod(0);
            potalRequest.setTimeoutMs(timeoutMillis);
            String result = GafRequestClient.getInstance().call(potalRequest);

            if (TextUtils.isEmpty(result)) {
                CloudLogger.info("LibV1.0.1", "PR", "response is empty");
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("result:");
                sb2.append(result);
                JSONObject jo = new JSONObject(result);
                ServerTimeResponse response = new ServerTimeResponse();

                // resultCode and keyword are set only when non-empty, leaving the field null
                // otherwise; serversTime defaults to 0 when absent.
                String resultCode = JsonUtil.getString(jo, "resultCode", null);
                if (!TextUtils.isEmpty(resultCode))
                    response.setResultCode(resultCode);
                String keyword = JsonUtil.getString(jo, "keyword", "");
                if (!TextUtils.isEmpty(keyword)) {
                    response.setKeyword(keyword);
                }
                long serversTime = JsonUtil.getLong(jo, "serversTime", 0L);
                response.setServersTime(serversTime);
                serverTimeResponse = response;
            }
        } catch (JSONException e) {
            LibLog.logWithError("PR", "JSONException:", e);
        } catch (Exception e2) {
            LibLog.logWithError("PR", "Exception:", e2);
        }
        return serverTimeResponse;
    }

    public final ServerTimeResponse requestWithRetry() {
        ServerTimeResponse result = null;
        timeoutMillis = 1 * 1000;
        result = sendRequest();
        // Retries on no reply or on busy code 2. Example: attempt one times out at 1 s, attempt
        // two returns code 2 at 2 s, and attempt three runs with 4 s; its result is returned
        // whatever it is.
        if (result == null || "2".equals(result.getResultCode())) {
            timeoutMillis = 2 * 1000;
            result = sendRequest();
        }
        if (result == null || "2".equals(result.getResultCode())) {
            timeoutMillis = 4 * 1000;
            result = sendRequest();
        }
        return result;
    }

}
