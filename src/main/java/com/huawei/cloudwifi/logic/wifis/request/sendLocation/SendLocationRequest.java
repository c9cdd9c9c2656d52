/*
 * Reports the device's GPS position together with the currently connected Wi-Fi network to the
 * send-location URL. The request body is assembled each time getRequest runs, and the reply is
 * reduced to a result code; no timeouts are overridden here, so those of BaseRequest apply.
 */
package com.huawei.cloudwifi.logic.wifis.request.sendLocation;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.AccessPoint;
import com.huawei.cloudwifi.logic.Urls;
import com.huawei.cloudwifi.logic.account.gafrequest.Device;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonTool;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.request.BaseRequest;
import com.huawei.cloudwifi.logic.wifis.request.sendlocation.SendLocationResult;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;

import java.util.HashMap;

import org.json.JSONObject;

public class SendLocationRequest extends BaseRequest {

    private static final String SERVAPI = Urls.SEND_LOCATION_URL;
    private static final String TAG = "SendLocationRequest";

    private GPS gps;

    public SendLocationRequest(GPS gps) {
        this.gps = gps;
    }

    @Override
    protected HashMap getRequest() {

        HashMap<String, SendLoacationParams> request = new HashMap<String, SendLoacationParams>();
        // The SSID and MAC are read at the moment the request body is built, not when this object
        // was constructed, so they describe the network at send time.
        AccessPoint wifiInfo = new AccessPoint();
        wifiInfo.setSsid(WifiInfoMgr.getCurrentSsid());
        wifiInfo.setwMac(Device.getMacAddress());
        SendLoacationParams param = new SendLoacationParams(gps, wifiInfo);
        request.put("sendLocationReq", param);

        return request;
    }

    @Override
    protected String getUrl() {
        return SERVAPI;
    }

    @Override
    protected SendLocationResult parseJSONObject(JSONObject jsonObject) {

        SendLocationResult sendLocationResult = new SendLocationResult();
        String resultCode = JsonTool.getString(jsonObject, "resultCode", null);
        // A reply with a missing or empty resultCode makes the whole result null, so callers must
        // treat null as a failed call rather than expect a result with an empty code.
        if (TextUtils.isEmpty(resultCode)) {
            WifiUtils.printWifiLog(TAG, "resultCode is null");
            return null;
        }

        sendLocationResult.setResultCode(resultCode);

        WifiUtils.printWifiLog(TAG, "result:" + sendLocationResult);

        return sendLocationResult;
    }

}
