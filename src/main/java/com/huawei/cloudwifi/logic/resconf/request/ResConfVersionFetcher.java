/*
 * Runs the resource configuration version query. It checks a GetResConfVersionParams, sends it
 * through the shared GafRequestClient to the ServiceNames.getResConfVersion URL with a 15-second
 * timeout, and maps the JSON reply into a ResConfVersionResult. requestResConfVersion owns the
 * call and all error handling, while parseResConfVersion only maps fields and lets JSONException
 * propagate to it. Invalid parameters, an empty reply, malformed JSON, a missing resultCode or any
 * other exception all yield null instead of an exception, so callers must check for null.
 */
package com.huawei.cloudwifi.logic.resconf.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.LangConf;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询 资源配置 版本 请求器
 */
public final class ResConfVersionFetcher {

    /**
     * 查询 资源配置 版本 url
     */
    private final static String serverUrl = ServiceNames.getResConfVersion;

    /**
     * 请求 查询 资源配置版本号
     * 
     * @param getParams 协议参数
     * @return 协议响应
     */
    public static ResConfVersionResult requestResConfVersion(GetResConfVersionParams getParams) {
        ResConfVersionResult result = null;
        try {
            if (!getParams.paramsIsOk()) {
                CloudLogger.debug("LibV1.0.1", "GetResConfVersion", "param valid");
                return null;
            }

            GafRequest request = new GafRequest("getResConfVersionReq", serverUrl, getParams);
            request.setTimeoutMs(15000);

            String respStr = GafRequestClient.getInstance().call(request);
            if (TextUtils.isEmpty(respStr)) {
                CloudLogger.debug("LibV1.0.1", "GetResConfVersion", "response is empty");
                return null;
            }

            JSONObject jsonObj = new JSONObject(respStr);

            result = parseResConfVersion(jsonObj);

        } catch (JSONException e) {
            // Lands here for malformed JSON, a langconf or onlActs value that is not an array of
            // objects, or an onlActs entry without an int value; result stays null.
            CloudLogger.debug("LibV1.0.1", "GetResConfVersion", "JSONException" + e.toString());
        } catch (Exception e) {
            // Any other failure, such as the NullPointerException from a null getParams, is logged
            // without detail and also returns null.
            CloudLogger.debug("LibV1.0.1", "GetResConfVersion", "Exception");
        }
        return result;
    }

    /**
     * 解析资源配置版本号
     * 
     * @param jsonObj 响应 json 数据
     * @return 资源版本描述
     * @throws JSONException 异常
     */
    private static ResConfVersionResult parseResConfVersion(JSONObject jsonObj) throws JSONException {
        ResConfVersionResult result = new ResConfVersionResult();

        // A missing or empty resultCode marks the reply invalid, so null is returned before any
        // other field is read.
        String resultCode = JsonUtil.getString(jsonObj, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            LibLog.logWithError("GetResConfVersion", "resultCode is null", null);
            return null;
        }
        result.setResultCode(resultCode);

        // Scalars are read with 0 as the fallback, so an absent version becomes 0 rather than an
        // error.
        result.setOpVer(JsonUtil.getLong(jsonObj, "opVer", 0L));
        result.setOpPrVer(JsonUtil.getLong(jsonObj, "opPrVer", 0L));
        result.setRgVer(JsonUtil.getLong(jsonObj, "rgVer", 0L));
        result.setSsidVer(JsonUtil.getLong(jsonObj, "ssidVer", 0L));
        // Without the key, the result's langconf stays null, whereas an empty array yields an
        // empty list.
        if (jsonObj.has("langconf")) {
            JSONArray array = jsonObj.getJSONArray("langconf");
            List<LangConf> list = new ArrayList<LangConf>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                LangConf lang = new LangConf();
                JSONObject dataJson = array.getJSONObject(i);
                lang.setLang(JsonUtil.getString(dataJson, "lang", ""));
                lang.setSerLang(JsonUtil.getString(dataJson, "serLang", ""));
                lang.setVer(JsonUtil.getString(dataJson, "ver", ""));
                list.add(lang);
            }
            result.setLangconf(list);
        }
        result.setPlVer(JsonUtil.getLong(jsonObj, "plVer", 0L));
        // The reply's onlActs array fills the result's supActs, so [{"value":3},{"value":5}]
        // becomes [3, 5].
        if (jsonObj.has("onlActs")) {
            JSONArray array = jsonObj.getJSONArray("onlActs");
            List<Integer> list = new ArrayList<Integer>();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject dataJson = array.getJSONObject(i);
                list.add(dataJson.getInt("value"));
            }
            result.setSupActs(list);
        }
        result.setShaVer(JsonUtil.getLong(jsonObj, "shaVer", 0L));
        result.setAdvSup(JsonUtil.getInt(jsonObj, "advSup", 0));

        return result;
    }
}
