/*
 * Turns a Weibo SDK share response into a ShareResult and forwards it to ShareResponseMgr under
 * the SINAWEIBO mode. SinaWeiboApiMode hands an instance of this class to the SDK in handleResult.
 * It also calls the static failure report when a share request cannot be built or sent.
 */
package com.huawei.cloudwifi.share.mode.sinaweibo.api;

import android.app.Activity;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.mode.ShareMode;
import com.huawei.cloudwifi.share.mode.ShareResult;
import com.huawei.cloudwifi.share.mode.ShareResponseMgr;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class IWBApiResponse extends Activity implements IWeiboHandler.Response {
    private static final String TAG = "ShareV1.0.1";
    private static final String LOG_TAG = "IWBApiResponse";

    @Override
    public void onResponse(BaseResponse baseResp) {
        // The result defaults to failed, so any error code other than 0 (success) or 1 (cancel) is
        // reported as a failure.
        ShareResult shareResult = ShareResult.SHARE_FAILED;
        if (baseResp == null) {
            CloudLogger.info(TAG, LOG_TAG, "IWBApiResponse is null");
            // A null response is only logged, and nothing is forwarded to ShareResponseMgr.
            return;
        }
        CloudLogger.info(TAG, LOG_TAG, "IWBApiResponse errCode:" + baseResp.errCode + "|baseResp.errMsg:" + baseResp.errMsg);
        switch (baseResp.errCode) {
            case 0:
                shareResult = ShareResult.SHARE_OK;
                break;
            case 1:
                shareResult = ShareResult.SHARE_CANCEL;
                break;
        }
        ShareResponseMgr.getInstance().onResponse(ShareMode.SINAWEIBO, shareResult);
    }

    /**
     * Lets senders report a Weibo failure without an SDK response object.
     */
    public static void reportShareFailed() {
        ShareResponseMgr.getInstance().onResponse(ShareMode.SINAWEIBO, ShareResult.SHARE_FAILED);
    }
}
