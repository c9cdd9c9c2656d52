/*
 * Queries the server for WLAN hotspots around a GPS position and reports the outcome to a caller's
 * Handler. requestWlanList builds a WlanlistReq and sends it through GafRequestClient. It wraps
 * the reply in a fresh WlanGroup named with the result code, and dealSuccessMsg fills that group's
 * items. The Message sent back carries the parsed result code as what, 100004 for an empty reply,
 * or 100003 for any exception. The group rides along as obj only when the code parses to 0, and it
 * lives in a field the two methods share, so requests on one instance should not overlap.
 */
package com.huawei.cloudwifi.map;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.ui.more.wlan.WlanGroup;
import com.huawei.cloudwifi.ui.more.wlan.WlanItem;
import com.huawei.cloudwifi.ui.more.wlan.WlanlistReq;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.log.VersionLog;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MapWlanManager {
    private static MapWlanManager mInstance = null;

    /**
     * wlan列表请求
     */
    private WlanlistReq mRequest;

    /**
     * 查询到的热点
     */
    private WlanGroup mWlanListResult;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized MapWlanManager getInstance() {
        if (mInstance == null) {
            mInstance = new MapWlanManager();
        }

        return mInstance;
    }

    /**
     * 解析返回结果中的wlan列表
     * @param obj json串
     * @param retCode 返回值
     */
    private void dealSuccessMsg(final JSONObject obj, final String retCode) {
        VersionLog.logInfo("MapWlanReq", "dealSuccessMsg enter...");
        // Items are added only for the success code "000000"; any other code, including null, just
        // logs it and leaves the group empty.
        if ("000000".equals(retCode)) {
            JSONArray wlanArray = obj.optJSONArray("wlanList");
            // A missing or non-array "wlanList" gives len 0, so the group stays empty but is still
            // handed over on success.
            int len = wlanArray == null ? 0 : wlanArray.length();
            JSONObject wlanObj = null;
            for (int i = 0; i < len; i++) {
                if (wlanArray != null) {
                    wlanObj = wlanArray.optJSONObject(i);
                }
                if (wlanObj != null) {
                    String name = wlanObj.optString("wLanID");
                    String ssid = wlanObj.optString("ssID");
                    String encryption = wlanObj.optString("name");
                    String capability = wlanObj.optString("addr");
                    int level = wlanObj.optInt("operator");
                    JSONObject gpsObj = wlanObj.optJSONObject("gps");
                    GPS gps = new GPS();
                    if (gpsObj != null) {
                        String longitude = gpsObj.optString("longitude");
                        String latitude = gpsObj.optString("latitude");
                        gps.setLongitude(longitude);
                        gps.setLatitude(latitude);
                    }

                    WlanItem wItem = new WlanItem();
                    wItem.setName(name);
                    wItem.setSsid(ssid);
                    wItem.setLevel(level);
                    wItem.setPosition(gps);
                    wItem.setEncryption(encryption);
                    wItem.setCapabilities(capability);
                    // Items go into the group that requestWlanList created for this reply just
                    // before calling here.
                    if (null != mWlanListResult) {
                        mWlanListResult.getItems().add(wItem);
                    }
                }

            }
        } else {
            VersionLog.logInfo("MapWlanReq", "resultCode: " + retCode);
        }
    }

    /**
     * 发送查询wlan列表的请求，结果通过handler返回
     */
    public final void requestWlanList(final GPS mGpsInfo, final Handler mHandler) {

        // Each call replaces the previous request object; its base part comes from
        // GafRequestClient.newBase().
        mRequest = new WlanlistReq();
        GafRequestClient.getInstance();
        mRequest.setBase(GafRequestClient.newBase());
        // With no position nothing is sent and the Handler gets no message at all, so a caller
        // cannot wait for a reply in that case.
        if (null != mGpsInfo) {
            this.mRequest.setPosition(mGpsInfo);

            int errorCode;
            try {
                VersionLog.logInfo("MapWlanReq", "sendWlanListReq enter...");
                GafRequest request = new GafRequest("getWLanListReq",
                        ServiceNames.getWLanList, mRequest);
                // 20 * 1000 = 20000 ms timeout for this one request.
                request.setTimeoutMs(20 * 1000);
                String result = GafRequestClient.getInstance().call(request);
                // A null or empty reply is reported as 100004 with no obj, and the method returns
                // before any parsing or group creation.
                if (TextUtils.isEmpty(result)) {
                    VersionLog.logInfo("MapWlanReq", "sendTimeOutMsg enter...");
                    Message message = new Message();
                    message.what = 100004;
                    if (null != mHandler) {
                        mHandler.sendMessage(message);
                    }
                    return;
                }

                final JSONObject resultObj = new JSONObject(result);

                // A new group per reply, so items from earlier requests never carry over; its name
                // holds the raw result code.
                mWlanListResult = new WlanGroup();
                String retCode = JsonUtil.getString(resultObj, "resultCode", null);
                mWlanListResult.setName(retCode);
                dealSuccessMsg(resultObj, retCode);


                //错误码转换是有可能抛错的
                errorCode = Integer.parseInt(retCode);

            } catch (Exception e) {
                // Reached on malformed JSON, on a null result code (parseInt(null) throws) or on a
                // non-numeric code such as "E01"; the group is then not attached.
                errorCode = 100003;
                VersionLog.logDebugOnly("MapWlanReq", "Exception:" + e.toString());
            }

            Message msg = new Message();
            msg.what = errorCode;

            // Success is "000000", which parses to 0; any other numeric code, e.g. "000123" giving
            // what 123, is passed through with obj left null.
            if (errorCode == 0 ) {
                msg.obj = mWlanListResult; //请求成功时传递查询到的wlan列表
            }

            if (null != mHandler) {
                mHandler.sendMessage(msg);
            }

        } else {
            //  异常打印
             VersionLog.logInfo("MapWlanReq", "MapWlanReq mGpsInfo is null!");
        }

    }

}
