/*
 * Worker thread that uploads one device token and records the outcome. Only a response whose
 * "resultCode" is "000000" counts as success. On success the token is written to preferences and
 * the in-memory token is cleared. In every other case, whether the response is empty, unparsable
 * or has another code, both are left as they were, so a later trigger can try again.
 */
package com.huawei.cloudwifi.push;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.util.log.VersionLog;

import org.json.JSONException;
import org.json.JSONObject;

final class PushTokenSendThread extends Thread {

    final PushMsgManager manager;

    final String deviceToken;

    PushTokenSendThread(PushMsgManager pushMsgManager, String token) {
        super();
        manager = pushMsgManager;
        deviceToken = token;
    }

    @Override
    public final void run() {
        String resp = PushTokenRequest.getInstance().sendPushToken(deviceToken);
        if (TextUtils.isEmpty(resp)) {
            VersionLog.logInfo("PushMsgManager",
                    "<an> sendPushToken resp is null");
        } else {
            String resCode = "";
            try {
                JSONObject respJson = new JSONObject(resp);
                // A missing "resultCode" gives "", and a parse failure leaves resCode as "". Both
                // then take the failure branch.
                resCode = JsonUtil.getString(respJson, "resultCode",
                        "");
                VersionLog.logInfo("PushMsgManager", "<an> push resCode: "
                        + resCode);
            } catch (JSONException e) {
                VersionLog.logDebugOnly("PushMsgManager", "JSONException: " + e.getMessage());

            }
            if (TextUtils.isEmpty(resCode)
                    || !"000000".equals(resCode)) {
                VersionLog.logInfo("PushMsgManager",
                        "<an> push send req fail");
            } else {
                // Save the token
                PushUtils.saveToken(deviceToken);
                // reset DeviceToken
                PushUtils.setToken("");
            }
        }
    }

}
