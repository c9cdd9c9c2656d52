/*
 * Builds and sends the push-token upload request to the GAF service synchronously and returns the
 * raw response string. It needs a stored account id and returns "" without any network call when
 * the id is empty. PushTokenSendThread calls it from a worker thread.
 */
package com.huawei.cloudwifi.push;

import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class PushTokenRequest {

    private static PushTokenRequest instance = null;

    /**
     * Replaced on every call, so it holds the payload of the most recent request only.
     */
    private PushTokenInfo tokenInfo = null;

    private PushTokenRequest() {
    }

    public static synchronized PushTokenRequest getInstance() {
        if (null == instance) {
            instance = new PushTokenRequest();
        }
        return instance;
    }

    public final String sendPushToken(String pushToken) {
        String aid = AccountPrefs.getAid();
        if (TextUtils.isEmpty(aid)) {
            VersionLog.logInfo("PushTokenToServerReq", "aid is null.");
            return "";
        }
        tokenInfo = new PushTokenInfo();
        GafRequestClient.getInstance();
        tokenInfo.setBase(GafRequestClient.newBase());
        tokenInfo.setAID(aid);
        tokenInfo.setTmID(pushToken);
        tokenInfo.setTokenType(2);
        // "sendPushTokenReq" and "tmodule.service.msg.sendPushToken" name the request and the
        // service method that receives tokenInfo.
        GafRequest request = new GafRequest("sendPushTokenReq",
                "tmodule.service.msg.sendPushToken", tokenInfo);
        // The call blocks for up to 20000 ms, which is why it runs on a separate thread.
        request.setTimeoutMs(20000);
        request.resetSession();
        // An empty result here is treated by the caller the same as an empty account id.
        return GafRequestClient.getInstance().call(request);
    }
}
