/*
 * Sends the current location together with the access point the device is connected to, and reads
 * back only the result code. The constructor stores the fix, createParams pairs it with the SSID
 * and BSSID taken from WifiAdmin, and parseResponse turns the reply into a SendLocationResult.
 */
package com.huawei.cloudwifi.logic.wifis.request.sendlocation;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.AccessPoint;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.request.BaseParams;
import com.huawei.cloudwifi.logic.wifis.request.GafParamsRequest;
import com.huawei.cloudwifi.util.gps.GPS;

import org.json.JSONObject;

/**
 * The engine's sendLocation call (SendLocationTask): the fix and the access point joined.
 */
public final class SendLocationRequest extends GafParamsRequest {
    private final GPS position;

    public SendLocationRequest(GPS position) {
        this.position = position;
    }

    @Override
    protected BaseParams createParams() {
        AccessPoint ap = new AccessPoint();
        ap.setSsid(WifiAdmin.getInstance().getCurrentSsid());
        // The BSSID is set only when connection info exists; otherwise the MAC stays unset, which
        // SendLocationParams.paramsIsOk does not check, so the request can still validate.
        WifiInfo info = WifiAdmin.getInstance().getConnectionInfo();
        if (info != null) {
            ap.setwMac(info.getBSSID());
        }
        return new SendLocationParams(position, ap);
    }

    /**
     * Returns null when resultCode is missing.
     */
    @Override
    protected Object parseResponse(JSONObject obj) {
        // A missing or empty code yields null and no result object is built.
        String resultCode = JsonUtil.getString(obj, "resultCode", null);
        if (TextUtils.isEmpty(resultCode)) {
            return null;
        }
        SendLocationResult result = new SendLocationResult();
        result.setResultCode(resultCode);
        return result;
    }

    @Override
    protected String getRequestName() {
        return "sendLocationReq";
    }

    @Override
    protected String getUrl() {
        return Urls.SEND_LOCATION_URL;
    }
}
