/*
 * Sends a Wi-Fi grade with the caller's GPS and ZanStatus to Urls.WIFIGRADE_URL and turns the JSON
 * reply into a WifiGradeResult. getRequest wraps a freshly built WifiGradeParams under the key
 * "wifiGradeReq". getUrl supplies the endpoint. parseJSONObject reads the reply. These are
 * overrides of BaseRequest, which decides when each one is called.
 */
package com.huawei.cloudwifi.logic.wifis.request.wifiGrade;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;

import java.util.HashMap;

import org.json.JSONObject;

public class WifiGradeRequest extends BaseRequest {

    private GPS gps;
    private final static String TAG = "WifiGradeRequest";
    private static final String SERVAPI = Urls.WIFIGRADE_URL;
    /**
     * May be null when constructed. getRequest replaces null with ZAN.
     */
    private FusionField.ZanStatus zanStatus;

    public WifiGradeRequest(final GPS gps, final FusionField.ZanStatus zanStatus) {
        this.gps = gps;
        this.zanStatus = zanStatus;
    }

    @Override
    protected HashMap getRequest() {

        // Built fresh on every call, so SSID, aid and MAC reflect the time the request is
        // assembled, not the time this object was constructed.
        final HashMap<String, WifiGradeParams> map = new HashMap<String, WifiGradeParams>();
        if (zanStatus == null) {
            // The default is written back into the field, so every later call also sends ZAN.
            zanStatus = FusionField.ZanStatus.ZAN;
        }
        final WifiGradeParams checkWifiReq = new WifiGradeParams(gps, zanStatus.getValue());

        map.put("wifiGradeReq", checkWifiReq);

        return map;
    }

    @Override
    protected String getUrl() {
        return SERVAPI;
    }

    @Override
    protected WifiGradeResult parseJSONObject(final JSONObject jo) {
        final WifiGradeResult result = new WifiGradeResult();

        final String resultCode = JsonTool.getString(jo, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            WifiUtils.printWifiLog(TAG, "resultCode is null");
            return null;
        }

        result.setResultCode(resultCode);
        if ("000000".equals(resultCode)) {
            // A missing presentTime becomes 0.
            result.setPresentTime(JsonTool.getInt(jo, "presentTime", 0));
            final JSONObject baseAccountJo = JsonTool.getJSONObject(jo, "baseAccount");
            // baseAccount is optional. When it is absent, the result's account stays null even for
            // "000000".
            if (baseAccountJo != null) {
                final int balance = JsonTool.getInt(baseAccountJo, "balance", 0);
                final long expireDate = JsonTool.getLong(baseAccountJo, "expireDate", 0L);

                final BaseAccount baseAccount = new BaseAccount(balance, expireDate);
                // The parent fields default to -1 rather than 0, which keeps "absent"
                // distinguishable from a real zero. For example, a reply without parentBalance
                // yields -1.
                baseAccount.setParentBalance(JsonTool.getInt(baseAccountJo, "parentBalance", -1));
                baseAccount.setParentBeginDate(JsonTool.getLong(baseAccountJo, "parentBeginDate", -1L));
                baseAccount.setParentEndDate(JsonTool.getLong(baseAccountJo, "parentEndDate", -1L));
                result.setBaseAccount(baseAccount);
            }
        }
        WifiUtils.printWifiLog(TAG, "result:" + result);

        return result;
    }

}
