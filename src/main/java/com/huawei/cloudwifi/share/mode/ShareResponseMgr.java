/*
 * Singleton that routes share outcomes. Every outcome is first forwarded to the listener. A
 * success may then request an activity reward through ShareRequestManager with a
 * ShareResponseCallback, a failure restarts the share engine, and a cancel is only logged.
 */
package com.huawei.cloudwifi.share.mode;

import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.ShareEngine;
import com.huawei.cloudwifi.share.request.ShareRequestManager;
import com.huawei.cloudwifi.util.AppContext;

public final class ShareResponseMgr {
    private static final ShareResponseMgr INSTANCE = new ShareResponseMgr();
    /**
     * ShareResponseCallback reads this field when the reward reply arrives, so it always sees the
     * listener current at that moment. When the field is null, outcomes are only logged.
     */
    ShareListener listener;

    public static ShareResponseMgr getInstance() {
        return INSTANCE;
    }

    private ShareResponseMgr() {
    }

    public final void onResponse(ShareMode modeType, ShareResult respCode) {
        if (this.listener != null) {
            this.listener.onShareResult(modeType, respCode);
        }
        // The listener has already received the ShareResult by this point, so a later reward reply
        // reaches it as a second call carrying a Float.
        if (respCode == ShareResult.SHARE_OK) {
            ActivitiesManager.getInstance();
            // The reward is requested only when ActivitiesManager.isActivityOnline passes for "1001".
            if (!ActivitiesManager.isActivityOnline(AppContext.getContext(), String.valueOf(1001))) {
                CloudLogger.debug("ShareV1.0.1", "ShareResponseMgr", "onResponse success,ModeType:" + modeType + ",but no support share Activits.");
            } else {
                ShareRequestManager.getInstance().requestNotifyActivity(modeType.getCode(), new ShareResponseCallback(this, modeType));
            }
        } else if (respCode == ShareResult.SHARE_FAILED) {
            ShareEngine.getInstance().restartEngine();
            CloudLogger.debug("ShareV1.0.1", "ShareResponseMgr", "onResponse failed，ModeType:" + modeType + "|respCode:" + respCode);
        } else {
            CloudLogger.debug("ShareV1.0.1", "ShareResponseMgr", "onResponse failed，ModeType:" + modeType + "|respCode:" + respCode);
        }
    }

    public final void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
