/*
 * Handles the reward reply that follows a successful share. It divides the returned integer by 60
 * and passes the result to the manager's current listener only when it is positive; otherwise it
 * logs.
 */
package com.huawei.cloudwifi.share.mode;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.request.ResultCallback;

final class ShareResponseCallback implements ResultCallback {
    final ShareMode mode;
    final ShareResponseMgr manager;

    ShareResponseCallback(ShareResponseMgr shareResponseMgr, ShareMode shareMode) {
        this.manager = shareResponseMgr;
        this.mode = shareMode;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be an Integer: another type throws ClassCastException, and null fails at
        // intValue.
        Integer num = (Integer) result;
        if (this.manager.listener != null) {
            // For example, 90 becomes 1.5f and 30 becomes 0.5f, while 0 or negative values are
            // only logged.
            float feeTime = ((float) num.intValue()) / 60.0f;
            if (feeTime > 0.0f) {
                this.manager.listener.onShareResult(this.mode, feeTime);
            } else {
                CloudLogger.info("ShareV1.0.1", "ShareResponseMgr", "onResponse success,But gift time <=0 .");
            }
        } else {
            CloudLogger.info("ShareV1.0.1", "ShareResponseMgr", "onResponse success,But listener is null,can not callback to ui.");
        }
    }
}
