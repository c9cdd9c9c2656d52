/*
 * Sends a signed check-account call, parses the JSON reply into a CheckAccountResult, and as side
 * effects stores the base-account consumption values, the channel and the time-limit policies. The
 * request's Base is validated first, and any exception while calling or parsing turns the whole
 * result into null. Policy handling runs last and catches its own errors, so a bad policy section
 * never discards an otherwise parsed result.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import com.huawei.cloudwifi.been.ServiceLimit;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.refreshtimelimit.RefreshTimeLimitManager;
import com.huawei.cloudwifi.logic.request.GafRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CheckAccountRequester {
    private static final String TAG = "OpenTAccountRequest";

    /**
     * Returns null for a null request, for a request whose Base is null or fails allMustFieldIsOK,
     * and for any failure during the call or the parse.
     */
    static CheckAccountResult requestCheckAccount(CheckAccountReq request) {
        if (request == null) {
            CloudLogger.warn("LibV1.0.1", TAG, "param err.");
            return null;
        }

        Base base = request.getBase();
        if ((base == null) || (!base.allMustFieldIsOK())) {
            CloudLogger.warn("LibV1.0.1", TAG, "param err2.");
            return null;
        }

        CheckAccountResult localCheckAccountResult = new CheckAccountResult();
        String json = "";
        try {
            GafRequest gafRequest = new GafRequest("checkAccountReq",
                    "tmodule.service.chs.common.v2.checkAccount", request);
            gafRequest.setTimeoutMs(20000);
            gafRequest.setNeedSign(true);
            gafRequest.setRetries(1);
            json = GafRequestClient.getInstance().call(gafRequest);

            // A reply that is not valid JSON makes the JSONObject constructor throw, and the catch
            // below turns that into a null result.
            JSONObject localJSONObject = new JSONObject(json);

            localCheckAccountResult.setResultCode(JsonUtil.getString(localJSONObject, "resultCode", null));
            localCheckAccountResult.setAID(JsonUtil.getString(localJSONObject, "aID", null));
            localCheckAccountResult.setToken(JsonUtil.getString(localJSONObject, "token", null));
            localCheckAccountResult.setTokenType(JsonUtil.getInt(localJSONObject, "tokenType", 0));
            // parseBaseAccount also writes consumption values to preferences, so those may already
            // be updated when a later step throws and the method returns null.
            BaseAccount account = BaseAccountLogic.parseBaseAccount(localJSONObject);
            localCheckAccountResult.setBaseAccount(account);

            long presentTime = JsonUtil.getLong(localJSONObject, "presentTime", 0L);
            localCheckAccountResult.setPresentTime(presentTime);

            disposeTimeLimitPolicy(localJSONObject);
        } catch (Exception ex) {
            CloudLogger.warn("LibV1.0.1", TAG, "paser err:" + ex.getMessage());
            return null;
        }
        return localCheckAccountResult;
    }

    private static void disposeTimeLimitPolicy(JSONObject jsonObj) {
        try {
            String channel = JsonUtil.getString(jsonObj, "channel", null);
            // The channel is saved before the policy array is read, so it is stored even when
            // "tlps" is missing.
            AccountPrefs.setChannel(channel);
            long plVersion = JsonUtil.getLong(jsonObj, "plVer", -1L);
            // org.json's getJSONArray throws when "tlps" is absent or is not an array. The catch
            // then logs the error, and no policies are updated.
            JSONArray timeLimitPolicysJsonArray = jsonObj.getJSONArray("tlps");
            if (timeLimitPolicysJsonArray == null) {
                return;
            }
            List<ServiceLimit> timeLimitPolicys = new ArrayList<ServiceLimit>();
            int policyNum = timeLimitPolicysJsonArray.length();
            JSONObject timeLimitPolicyJsonObj = null;
            // Each entry becomes a ServiceLimit whose missing numeric fields default to -1. An
            // entry that is not an object throws and abandons the whole list.
            for (int i=0;i<policyNum;i++) {
                timeLimitPolicyJsonObj = timeLimitPolicysJsonArray.getJSONObject(i);
                if (timeLimitPolicyJsonObj == null)
                    continue;
                int seriType = JsonUtil.getInt(timeLimitPolicyJsonObj, "serType", -1);
                int connLimit = JsonUtil.getInt(timeLimitPolicyJsonObj, "connectLimit", -1);
                int dayLimit = JsonUtil.getInt(timeLimitPolicyJsonObj, "dayLimit", -1);
                int monthLimit = JsonUtil.getInt(timeLimitPolicyJsonObj, "monthLimit", -1);
                ServiceLimit policy = new ServiceLimit();
                policy.setSerType(seriType);
                policy.setConnectLimit(connLimit);
                policy.setDayLimit(dayLimit);
                policy.setMonthLimit(monthLimit);

                timeLimitPolicys.add(policy);
            }
            // The full list is passed together with the version from "plVer", which is -1 if
            // absent. An empty array passes an empty list.
            RefreshTimeLimitManager.getInstance().updatePolicies(plVersion,timeLimitPolicys);
        } catch (Exception e) {
            CloudLogger.warn("LibV1.0.1", TAG, "disposeTimeLimitPolicy:paser err:" + e.getMessage());
        }
    }
}
