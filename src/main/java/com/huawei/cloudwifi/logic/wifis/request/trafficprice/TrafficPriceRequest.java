/*
 * Performs the traffic-price call with a caller-built TrafficPriceParams and maps the JSON reply
 * into a TrafficPriceResult. createParams hands the stored params back unchanged, fetchSync runs
 * the request synchronously and casts the outcome, and parseResponse reads the flat fields and
 * three optional nested objects.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficprice;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.CountValue;
import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.been.PresentData;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccountLogic;
import com.huawei.cloudwifi.logic.wifis.request.BaseParams;
import com.huawei.cloudwifi.logic.wifis.request.GafParamsRequest;
import com.huawei.cloudwifi.util.WifiUtils;

import org.json.JSONObject;

/**
 * The engine's trafficPrice call (start, keep-alive, end of a session).
 */
public final class TrafficPriceRequest extends GafParamsRequest {
    private final TrafficPriceParams params;

    public TrafficPriceRequest(TrafficPriceParams params) {
        this.params = params;
    }

    /**
     * A null from execute passes through the cast, so callers must check for null before use.
     */
    public TrafficPriceResult fetchSync() {
        return (TrafficPriceResult) execute();
    }

    @Override
    protected BaseParams createParams() {
        return params;
    }

    /**
     * Returns null when resultCode is missing.
     */
    @Override
    protected Object parseResponse(JSONObject obj) {
        // A missing or empty code is logged as an error and yields null instead of a result.
        String resultCode = JsonUtil.getString(obj, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            WifiUtils.logWithLevel("TPR", Log.ERROR, "resultCode is null");
            return null;
        }
        TrafficPriceResult result = new TrafficPriceResult();
        result.setResultCode(resultCode);
        // Absent numeric fields fall back to 0 and sID to null, so a reply holding only resultCode
        // still gives a result.
        result.setSID(JsonUtil.getString(obj, "sID", null));
        result.setTimeSlice(JsonUtil.getInt(obj, "timeSlice", 0));
        result.setThreshold(JsonUtil.getInt(obj, "threshold", 0));
        result.setTimeLimit(JsonUtil.getInt(obj, "timeLimit", 0));
        result.setOffset(JsonUtil.getInt(obj, "offset", 0));
        result.setServersTime(JsonUtil.getLong(obj, "serversTime", 0L));
        result.setRemainPrompt(JsonUtil.getInt(obj, "remainPrompt", 0));
        result.setBaseAccount(BaseAccountLogic.parseBaseAccount(obj));
        // Each nested object is built only when present; a reply without "dayConsume" leaves
        // getDayConsume() null.
        JSONObject dayConsume = JsonUtil.getJSONObject(obj, "dayConsume");
        if (dayConsume != null) {
            DayConsume consume = new DayConsume();
            consume.setTimeLeft(JsonUtil.getInt(dayConsume, "timeLeft", 0));
            consume.setTimeUsed(JsonUtil.getInt(dayConsume, "timeUsed", 0));
            result.setDayConsume(consume);
        }
        JSONObject dayPresent = JsonUtil.getJSONObject(obj, "dayPresent");
        if (dayPresent != null) {
            PresentData present = new PresentData();
            // The date falls back to "" rather than null, unlike sID above.
            present.setDate(JsonUtil.getString(dayPresent, "date", ""));
            present.setBasePresent(JsonUtil.getInt(dayPresent, "basePresent", 0));
            present.setFromVer(JsonUtil.getInt(dayPresent, "fromVer", 0));
            present.setToVer(JsonUtil.getInt(dayPresent, "toVer", 0));
            result.setDayPresent(present);
        }
        JSONObject presentTime = JsonUtil.getJSONObject(obj, "presentTime");
        if (presentTime != null) {
            CountValue count = new CountValue();
            count.setCount(JsonUtil.getInt(presentTime, "count", 0));
            count.setValue(JsonUtil.getInt(presentTime, "value", 0));
            result.setPresentTime(count);
        }
        // toString leaves out the nested objects, so they do not appear in this log line.
        WifiUtils.logWithLevel("TPR", Log.DEBUG, "result:" + result);
        return result;
    }

    @Override
    protected String getRequestName() {
        return "trafficPriceReq";
    }

    @Override
    protected String getUrl() {
        return Urls.TRAFFICPRICE_URL;
    }
}
