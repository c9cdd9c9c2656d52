/*
 * Sends a ping request carrying a keyword to the ping URL and turns the JSON reply into a
 * PintResult holding the returned result code and keyword. The single timeout field feeds both the
 * connect and the read timeout, and requestEx changes it between attempts so that each retry waits
 * longer than the one before.
 */
package com.huawei.cloudwifi.logic.wifis.request.ping;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PingRequest extends BaseRequest {

    private static final String SERVAPI = Urls.PING_URL;
    private static final String TAG = "PingRequest";

    private static final int READ_TIME_OUT1000 = 1000;
    private static final int READ_TIME_OUT2000 = 2000;
    private static final int READ_TIME_OUT4000 = 4000;

    private String keyword;

    /**
     * Shared by getConnectTimeOut and getReadTimeOut; starts at 2000 ms and afterwards keeps
     * whatever value requestEx last set.
     */
    private int timeout = READ_TIME_OUT2000;

    public PingRequest(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected int getConnectTimeOut() {
        return timeout;
    }

    @Override
    protected int getReadTimeOut() {
        return timeout;
    }

    @Override
    protected HashMap getRequest() {
        PingParams params = new PingParams(keyword);
        HashMap<String, PingParams> request = new HashMap<String, PingParams>();
        // The keyword is wrapped in a PingParams under the "pingReq" key, the only entry in the
        // map.
        request.put("pingReq", params);
        return request;
    }

    @Override
    protected String getUrl() {
        return SERVAPI;
    }

    @Override
    protected PintResult parseJSONObject(JSONObject jsonObject) {
        PintResult pintResult = new PintResult();
        String resultCode = JsonTool.getString(jsonObject, "resultCode", null);
        // An absent or empty field leaves the result's value null rather than empty; the keyword
        // below is handled the same way.
        if (!TextUtils.isEmpty(resultCode)) {
            pintResult.setResultCode(resultCode);
        }

        String keyword = JsonTool.getString(jsonObject, "keyword", null);
        if (!TextUtils.isEmpty(keyword)) {
            pintResult.setKeyword(keyword);
        }

        WifiUtils.printWifiLog(TAG, "result:" + pintResult);

        return pintResult;
    }

    /**
     * Tries up to three times with 1000, 2000 and then 4000 ms, stopping at the first non-null
     * result. If all three fail it returns null and timeout stays at 4000, which any later plain
     * request() on this instance will also use.
     */
    public PintResult requestEx() {
        timeout = READ_TIME_OUT1000;
        PintResult request = (PintResult) this.request();
        if (request == null) {
            timeout = READ_TIME_OUT2000;
            request = (PintResult) this.request();
        }
        if (request == null) {
            timeout = READ_TIME_OUT4000;
            request = (PintResult) this.request();
        }
        return request;
    }

}
