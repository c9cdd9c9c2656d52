/*
 * Sends one getAccountInfo call through the shared GafRequestClient and turns the JSON reply into
 * an AccountInfoResult. execute builds the request from the GetAccountInfoParams given to the
 * constructor and waits for the string response. It hands the parsed JSONObject to parseResponse,
 * which fills the result's account, daily consumption, daily present and server-time fields. Any
 * failure collapses to a null result.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo.request;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.ActionValue;
import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.been.PresentData;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccountLogic;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfoRequest {
    private GetAccountInfoParams params;

    public AccountInfoRequest(GetAccountInfoParams params) {
        this.params = params;
    }

    /**
     * Blocking network call that returns null when the response is empty or when building, sending
     * or parsing throws, since both catch blocks only log. A non-null result can still carry an
     * error resultCode, so callers must check it.
     */
    public final AccountInfoResult execute() {
        AccountInfoResult result = null;
        try {
            String str = "params:" + this.params;
            GafRequest request = new GafRequest("getAccountInfoReq", "tmodule.service.chs.common.getAccountInfo", this.params);
            // One retry and a 15 000 ms timeout bound how long the calling thread waits.
            request.setRetries(1);
            request.setTimeoutMs(15000);
            String response = GafRequestClient.getInstance().call(request);
            if (TextUtils.isEmpty(response)) {
                CloudLogger.info("LibV1.0.1", "GAINFO", (Object) "response is empty");
            } else {
                String str2 = "result:" + response;
                result = parseResponse(new JSONObject(response));
            }
        } catch (JSONException e) {
            LibLog.logWithError("GAINFO", "JSONException:", e);
        } catch (Exception e2) {
            LibLog.logWithError("GAINFO", "Exception:", e2);
        }
        return result;
    }

    /**
     * Missing fields fall back to defaults rather than failing: resultCode stays null if it is
     * absent or empty, dayConsume and dayPresent stay null if their objects are missing, and
     * serversTime becomes 0.
     */
    private static AccountInfoResult parseResponse(JSONObject jsonObject) {
        AccountInfoResult result = new AccountInfoResult();
        String resultCode = JsonUtil.getString(jsonObject, "resultCode", null);
        if (!TextUtils.isEmpty(resultCode)) {
            result.setResultCode(resultCode);
        }
        result.setBaseAccount(BaseAccountLogic.parseBaseAccount(jsonObject));
        JSONObject dayConsume = JsonUtil.getJSONObject(jsonObject, "dayConsume");
        if (dayConsume != null) {
            DayConsume dayConsumeBean = new DayConsume();
            // An absent timeLeft or timeUsed reads as 0, so a zero cannot be told apart from a
            // missing value.
            dayConsumeBean.setTimeLeft(JsonUtil.getInt(dayConsume, "timeLeft", 0));
            dayConsumeBean.setTimeUsed(JsonUtil.getInt(dayConsume, "timeUsed", 0));
            result.setDayConsume(dayConsumeBean);
        }
        JSONObject dayPresent = JsonUtil.getJSONObject(jsonObject, "dayPresent");
        if (dayPresent != null) {
            PresentData dayPresentBean = new PresentData();
            dayPresentBean.setDate(JsonUtil.getString(dayPresent, "date", ""));
            dayPresentBean.setBasePresent(JsonUtil.getInt(dayPresent, "basePresent", 0));
            dayPresentBean.setFromVer(JsonUtil.getInt(dayPresent, "fromVer", 0));
            dayPresentBean.setToVer(JsonUtil.getInt(dayPresent, "toVer", 0));
            JSONArray array = dayPresent.optJSONArray("presentDetail");
            // presentDetails is only set when the array has entries, and entries that are not JSON
            // objects are skipped, so an array like [obj, 5, obj] yields two ActionValues.
            if (array != null && array.length() > 0) {
                int length = array.length();
                List<ActionValue> actionValues = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        ActionValue actionValue = new ActionValue();
                        actionValue.setActId(object.optString("actID"));
                        actionValue.setValue(object.optInt("value"));
                        actionValues.add(actionValue);
                    }
                }
                dayPresentBean.setPresentDetails(actionValues);
            }
            result.setDayPresent(dayPresentBean);
        }
        result.setServersTime(JsonUtil.getLong(jsonObject, "serversTime", 0L));
        return result;
    }
}
