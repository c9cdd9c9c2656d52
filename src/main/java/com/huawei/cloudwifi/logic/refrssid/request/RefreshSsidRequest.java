/*
 * Asks the server for a refreshed SSID list and turns the JSON reply into a RefreshSsidResult.
 * requestRefreshSsid checks the required base fields, sends the params through GafRequestClient
 * with a 15-second timeout, and passes any non-empty reply to parseResponse. Invalid params, an
 * empty reply, bad JSON and any other exception all end in a null return.
 */
package com.huawei.cloudwifi.logic.refrssid.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.SsidInfo;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新ssid列表接口
 *
 */
public final class RefreshSsidRequest {

    /**
     * 请求伺服器的URL
     */
    private static final String API_URL = ServiceNames.refrSsidRes;

    /**
     * 请求刷新ssid列表
     *
     * @param paramBase 伺服器 请求参数
     * @return 请求得到的伺服器结果 如果无请求到消息或解析异常，则返回null
     */
    public static RefreshSsidResult requestRefreshSsid(RefreshSsidParams paramBase) {
        // result stays null unless parseResponse completes, so an exception inside parsing also
        // yields null.
        RefreshSsidResult result = null;
        try {

            // A null paramBase throws here; the generic catch below turns that into a null return.
            if (!paramBase.paramsIsOk()) {
                CloudLogger.debug("LibV1.0.1", "RefreshSsid", "param valid");
                return result;
            }

            GafRequest request = new GafRequest("refrSsidResReq", API_URL, paramBase);
            // 15 * 1000 ms gives the 15-second limit on the call.
            request.setTimeoutMs(15 * 1000);
            String resultStr = GafRequestClient.getInstance().call(request);
            if (TextUtils.isEmpty(resultStr)) {
                CloudLogger.debug("LibV1.0.1", "RefreshSsid", "response is empty");
                return result;
            }
            // Text that is not a JSON object makes this constructor throw JSONException, which is
            // caught below.
            JSONObject jObj = new JSONObject(resultStr);
            result = parseResponse(jObj);
        } catch (JSONException e) {
            CloudLogger.debug("LibV1.0.1", "RefreshSsid", "JSONException" + e.toString());
            return result;
        } catch (Exception e) {
            CloudLogger.debug("LibV1.0.1", "RefreshSsid", "Exception");
            return result;
        }
        return result;
    }

    /**
     * A reply without a non-empty resultCode is rejected as null, even if it carries ssids. When
     * "ssids" is absent, the result's list stays null rather than empty, so callers must check for
     * null.
     */
    private static RefreshSsidResult parseResponse(JSONObject object) throws JSONException {
        RefreshSsidResult result = new RefreshSsidResult();
        String string = JsonUtil.getString(object, "resultCode", null);
        if (TextUtils.isEmpty(string)) {
            VersionLog.logWithError("RefreshSsid", "resultCode is null", null);
            return null;
        }
        result.setResultCode(string);

        if (object.has("ssids")) {
            // If "ssids" is present but not an array, getJSONArray throws. The JSONException
            // reaches requestRefreshSsid, which returns null.
            JSONArray jsonArray = object.getJSONArray("ssids");
            List<SsidInfo> ssids = new ArrayList<SsidInfo>();

            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                SsidInfo info = new SsidInfo();
                JSONObject obj = jsonArray.getJSONObject(i);
                info.setSsId(JsonUtil.getString(obj, "ssID", ""));
                info.setType(JsonUtil.getInt(obj, "type", 0));
                info.setRegion(JsonUtil.getString(obj, "regn", ""));
                info.setOp(JsonUtil.getInt(obj, "op", 0));
                // An entry parsed with status 0 is one that SsidDb.saveSsidList treats as a
                // deletion, and 0 is also the default passed here for status.
                info.setStatus(JsonUtil.getInt(obj, "status", 0));
                ssids.add(info);
            }
            result.setSsids(ssids);
        }
        // ver is read last, with 0L passed as its default.
        result.setVer(JsonUtil.getLong(object, "ver", 0L));
        return result;
    }

}
