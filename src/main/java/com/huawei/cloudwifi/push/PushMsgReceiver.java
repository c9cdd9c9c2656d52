/*
 * Entry point for the push agent's callbacks. onPushMsg decodes the payload as UTF-8 and forwards
 * it to PushMsgManager.dispatchPushInfo, but only when the user allows both privacy and background
 * service. onToken stores a new token in PushUtils and then asks PushMsgManager to upload it.
 */
package com.huawei.cloudwifi.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public class PushMsgReceiver extends PushEventReceiver {

    @Override
    public void onPushMsg(Context context, byte[] msgData, String notifyId) {
        try {
            VersionLog.logInfo("PushMsgReceiver", "<an> onPushmsg enter");
            // Null data or context is dropped before decoding.
            if (null == msgData || null == context) {
                VersionLog.logDebugOnly("PushMsgReceiver",
                        "<an> onPushMsg/context msgData is empty or null");
                return;
            }
            String message = new String(msgData, "UTF-8");
            if (TextUtils.isEmpty(message)) {
                VersionLog.logDebugOnly("PushMsgReceiver",
                        "<an> onPushMsg msg is empty or null");
                return;
            }

            // Messages that arrive without both permissions are discarded, not queued.
            if (!UiUtils.isAllowPrivacy()
                    || !UiUtils.isAllowBackgroundService()) {
                return;
            }
            VersionLog.logInfo("PushMsgReceiver", "<an> onPushmsg send pushinfo");
            PushMsgManager.getInstance().dispatchPushInfo(message);
        } catch (Exception msgErr) {
            VersionLog.logDebugOnly("PushMsgReceiver",
                    "<an> onPushMsg err: " + msgErr.getMessage());
        }

    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        VersionLog.logInfo("PushMsgReceiver", "<an> onToken enter.");
        if (TextUtils.isEmpty(token)) {
            VersionLog.logDebugOnly("PushMsgReceiver", "<an> token is empty or null.");
            return;
        }
        VersionLog.logInfo("PushMsgReceiver", "<an> token is not null.");
        // The token is stored before dispatch. If the upload is skipped, for example because the
        // account is not ready, PushInitATOkReceiver can still find it later.
        PushUtils.setToken(token);
        // to Server
        PushMsgManager.getInstance().dispatchDeviceToken(token);
    }
}
