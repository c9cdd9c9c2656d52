/*
 * Turns WeChat SDK responses into a ShareMode and ShareResult for ShareResponseMgr. The scene
 * comes back from the transaction string that WeixinBaseShareMode builds as scene, bar, tag and
 * time. Scene 0 maps to WEIXING_FRIEND, 1 to WEIXING_TIMELINE, and anything else to INVALID.
 * Requests coming from WeChat are ignored.
 */
package com.huawei.cloudwifi.share.mode.weixin;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.mode.ShareMode;
import com.huawei.cloudwifi.share.mode.ShareResponseMgr;
import com.huawei.cloudwifi.share.mode.ShareResult;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public final class WeixinApiResponse implements IWXAPIEventHandler {
    private static final String TAG = "ShareV1.0.1";
    private static final String LOG_TAG = "IWXApiResponse";

    @Override
    public final void onReq(BaseReq baseReq) {
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        ShareResult shareResult = ShareResult.SHARE_FAILED;
        if (baseResp == null) {
            CloudLogger.info(TAG, LOG_TAG, "onResp BaseResp is null.");
            // A null response is only logged, and no result is forwarded.
            return;
        }
        CloudLogger.info(TAG, LOG_TAG, "onResp errCode:" + baseResp.errCode + "  transaction:" + baseResp.transaction + " errStr:" + baseResp.errStr);
        ShareMode shareMode = ShareMode.INVALID;
        // Example: transaction "1|img123" gives scene 1, which selects WEIXING_TIMELINE.
        int scene = parseTransactionScene(baseResp.transaction);
        CloudLogger.info(TAG, LOG_TAG, "onResp parseTransactionScene scene:" + scene);
        switch (scene) {
            case 0:
                shareMode = ShareMode.WEIXING_FRIEND;
                break;
            case 1:
                shareMode = ShareMode.WEIXING_TIMELINE;
                break;
        }
        CloudLogger.info(TAG, LOG_TAG, "onResp ModeType:" + shareMode);
        // Code 0 is success and -2 is cancel; every other code keeps the failed default.
        switch (baseResp.errCode) {
            case 0:
                shareResult = ShareResult.SHARE_OK;
                break;
            case -2:
                shareResult = ShareResult.SHARE_CANCEL;
                break;
        }
        ShareResponseMgr.getInstance().onResponse(shareMode, shareResult);
    }

    // Reads the scene number in front of the "|" of a transaction; Integer.MIN_VALUE if there is none.
    private static int parseTransactionScene(String str) {
        int i = Integer.MIN_VALUE;
        try {
            if (!TextUtils.isEmpty(str) && str.contains("|")) {
                // Example: "0|text123" yields 0. "abc|x" throws NumberFormatException, which is
                // logged and leaves Integer.MIN_VALUE, so the mode becomes INVALID.
                i = Integer.parseInt(str.substring(0, str.indexOf("|")));
            }
        } catch (NumberFormatException e) {
            CloudLogger.info(TAG, LOG_TAG, e.getMessage());
        }
        return i;
    }

    /**
     * WeixinBaseShareMode calls this with its own mode when a request cannot be built or sent.
     */
    public static void reportShareFailed(ShareMode shareMode) {
        ShareResponseMgr.getInstance().onResponse(shareMode, ShareResult.SHARE_FAILED);
    }
}
