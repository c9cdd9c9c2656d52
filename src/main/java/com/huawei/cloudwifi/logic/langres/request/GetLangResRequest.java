/*
 * Fetches language resources from the server: the caller supplies the LangRes list, requestLangRes
 * wraps it in GetLangResParams, sends it through GafRequestClient and turns the JSON reply into a
 * LangResResponse. Invalid parameters, an empty reply, any exception and a missing resultCode all
 * end in null, so callers must check for null.
 */
package com.huawei.cloudwifi.logic.langres.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.LangRes;
import com.huawei.cloudwifi.been.Res;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetLangResRequest {
    private static final String SERVICE_PATH = ServiceNames.getLangRes;
    private List<LangRes> langReses;

    private GetLangResParams buildParams() {
        GetLangResParams getLangResParams = new GetLangResParams();
        getLangResParams.setLangReses(this.langReses);
        return getLangResParams;
    }

    public final LangResResponse requestLangRes() {
        try {
            // The Base inside comes straight from new Base() and is not filled here, so validity
            // rests on its default fields plus a non-empty list.
            if (buildParams().paramsIsOk()) {
                GafRequest gafRequest = new GafRequest("getLangResReq", SERVICE_PATH, buildParams());
                // 15000 ms, i.e. a 15-second limit for this call.
                gafRequest.setTimeoutMs(15000);
                String response = GafRequestClient.getInstance().call(gafRequest);
                if (TextUtils.isEmpty(response)) {
                    CloudLogger.debug("LibV1.0.1", "GetLangRes", "response is empty");
                } else {
                    return parseResponse(new JSONObject(response));
                }
            } else {
                CloudLogger.debug("LibV1.0.1", "GetLangRes", "param valid");
            }
        } catch (JSONException e) {
            CloudLogger.debug("LibV1.0.1", "GetLangRes", "JSONException");
        } catch (Exception e2) {
            CloudLogger.debug("LibV1.0.1", "GetLangRes", "Exception");
        }
        return null;
    }

    /**
     * Requires a non-empty resultCode and returns null otherwise. A reply without langReses yields
     * a response whose list is null, not empty. Missing lang, ver, resKey or resValue become "",
     * missing resType becomes 0, and an entry without reses gets an empty list.
     */
    private static LangResResponse parseResponse(JSONObject jsonObj) throws JSONException {
        LangResResponse langResResponse = new LangResResponse();
        String resultCode = JsonUtil.getString(jsonObj, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            LibLog.logWithError("GetLangRes", "resultCode is null", null);
            return null;
        }
        langResResponse.setResultCode(resultCode);
        if (jsonObj.has("langReses")) {
            // getJSONArray throws if the field is not an array, aborting the whole parse so
            // requestLangRes returns null.
            JSONArray langResArray = jsonObj.getJSONArray("langReses");
            List<LangRes> langResList = new ArrayList();
            int size = langResArray.length();
            for (int i = 0; i < size; i++) {
                LangRes langRes = new LangRes();
                JSONObject chirdJson = langResArray.getJSONObject(i);
                langRes.setLang(JsonUtil.getString(chirdJson, "lang", ""));
                langRes.setVer(JsonUtil.getString(chirdJson, "ver", ""));
                List<Res> resList = new ArrayList();
                if (chirdJson.has("reses")) {
                    JSONArray resArr = chirdJson.getJSONArray("reses");
                    int resCount = resArr.length();
                    for (int k = 0; k < resCount; k++) {
                        Res res = new Res();
                        JSONObject resJson = resArr.getJSONObject(k);
                        res.setResKey(JsonUtil.getString(resJson, "resKey", ""));
                        res.setResType(JsonUtil.getInt(resJson, "resType", 0));
                        res.setResValue(JsonUtil.getString(resJson, "resValue", ""));
                        resList.add(res);
                    }
                }
                langRes.setReses(resList);
                langResList.add(langRes);
            }
            langResResponse.setLangReses(langResList);
        }
        return langResResponse;
    }

    public final void setLangReses(List<LangRes> langReses) {
        this.langReses = langReses;
    }
}
