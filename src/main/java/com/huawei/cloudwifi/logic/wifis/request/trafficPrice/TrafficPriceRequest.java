/*
 * Sends a filled TrafficPriceParams to the traffic-price URL and parses the reply into a
 * TrafficPriceResult. Session fields are read only on the success code, while the base account
 * block is read whenever it is present, so a failed reply can still carry account data.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficPrice;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TrafficPriceRequest extends BaseRequest {

    private static final String SERVAPI = Urls.TRAFFICPRICE_URL;
    private static final String TAG = "TrafficPriceRequest";

    private TrafficPriceParams params;

    public TrafficPriceRequest(TrafficPriceParams params) {
        this.params = params;
    }

    @Override
    protected HashMap getRequest() {
        HashMap<String, TrafficPriceParams> request = new HashMap<String, TrafficPriceParams>();
        // The caller's params instance itself goes into the map, so changes made to it before the
        // request is built are what gets sent.
        request.put("trafficPriceReq", params);
        return request;
    }

    @Override
    protected String getUrl() {
        return SERVAPI;
    }

    @Override
    protected TrafficPriceResult parseJSONObject(JSONObject jsonObject) {

        TrafficPriceResult trafficPriceResult = new TrafficPriceResult();
        String resultCode = JsonTool.getString(jsonObject, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            WifiUtils.printWifiLog(TAG, "resultCode is null");
            return null;
        }

        trafficPriceResult.setResultCode(resultCode);
        // "000000" is the same code TrafficPriceResult.isSuccess checks; on any other code sID
        // stays null and timeSlice, threshold and offset stay 0.
        if ("000000".equals(resultCode)) {
            trafficPriceResult.setSid(JsonTool.getString(jsonObject, "sID", null));
            trafficPriceResult.setTimeSlice(JsonTool.getInt(jsonObject, "timeSlice", 0));
            trafficPriceResult.setThreshold(JsonTool.getInt(jsonObject, "threshold", 0));
            trafficPriceResult.setOffset(JsonTool.getInt(jsonObject, "offset", 0));
        }

        JSONObject baseAccount = JsonTool.getJSONObject(jsonObject, "baseAccount");
        if (baseAccount != null) {
            int balance = JsonTool.getInt(baseAccount, "balance", 0);
            long expireDate = JsonTool.getLong(baseAccount, "expireDate", 0);
            BaseAccount account = new BaseAccount(balance, expireDate);

            // The parent fields default to -1 when absent, unlike balance and expireDate, which
            // default to 0, so -1 rather than 0 is what a missing parent field reads as.
            account.setParentBalance(JsonTool.getLong(baseAccount, "parentBalance", -1));
            account.setParentBeginDate(JsonTool.getLong(baseAccount, "parentBeginDate", -1));
            account.setParentEndDate(JsonTool.getLong(baseAccount, "parentEndDate", -1));
            trafficPriceResult.setBaseAccount(account);
        }

        WifiUtils.printWifiLog(TAG, "result:" + trafficPriceResult);

        return trafficPriceResult;
    }

}
