/*
 * Shares text or an image to Sina Weibo through the Weibo SDK as a ShareHandler. prepare must run
 * first to create the SDK API with the key from SinaWeiboAppKey. Before that, share, canShare and
 * isReady throw ShareException, while handleResult just returns false. share picks a multi-message
 * (text plus image) or a single message from the installed client's API level, and a rejected send
 * is reported through IWBApiResponse. The client's later reply comes back through handleResult
 * into the stored response handler.
 */
package com.huawei.cloudwifi.share.mode.sinaweibo.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.ShareException;
import com.huawei.cloudwifi.share.info.ShareInfo;
import com.huawei.cloudwifi.share.mode.ShareMode;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.share.mode.sinaweibo.SinaWeiboAppKey;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public final class SinaWeiboApiMode extends ShareHandler {
    private static final String TAG = "ShareV1.0.1";
    private static final String LOG_TAG = "SinaWeiboApiMode";
    /**
     * Receives the Weibo client's reply in handleResult; it is created once per instance in the
     * constructor.
     */
    private IWBApiResponse responseHandler = null;
    /**
     * Null until prepare runs. share, canShare and handleResult check it, and isReady checks it
     * through canShare.
     */
    private IWeiboShareAPI shareApi = null;

    public SinaWeiboApiMode() {
        setMode(ShareMode.SINAWEIBO);
        this.responseHandler = new IWBApiResponse();
    }

    /**
     * Chains to the no-argument constructor first, so the mode and response handler are set before
     * the name and id.
     */
    public SinaWeiboApiMode(String str, int i) {
        this();
        setName(str);
        setId(i);
    }

    @Override
    public final void prepare(Context context) {
        // Calling prepare again replaces the previous API instance, and later calls use the new
        // one.
        this.shareApi = WeiboShareSDK.createWeiboAPI(context, SinaWeiboAppKey.getAppKey(), false);
    }

    @Override
    public final void share(ShareInfo shareInfo) throws ShareException {
        if (this.shareApi == null) {
            throw new ShareException("share mode has not initialized yet!Can not call function share in SinaWeiboApiMode");
        } else if (shareInfo == null) {
            CloudLogger.info(TAG, LOG_TAG, "share ShareMsgBean is null.");
            // A null ShareInfo does not throw; it is reported as a failed Weibo share.
            IWBApiResponse.reportShareFailed();
        } else {
            boolean sendRequest;
            int weiboAppSupportAPI = this.shareApi.getWeiboAppSupportAPI();
            CloudLogger.debug(TAG, LOG_TAG, "share isExitBitmap:" + shareInfo.hasBitmap());
            // Text and image together need a newer Weibo client; otherwise a single message is sent.
            if (weiboAppSupportAPI >= 10351 && shareInfo.hasBitmap()) {
                WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
                weiboMultiMessage.textObject = getTextObj(shareInfo.getText());
                weiboMultiMessage.imageObject = getImageObj(shareInfo.getBitmap());
                SendMultiMessageToWeiboRequest sendMultiMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();
                // The transaction is the current time in milliseconds, and nothing in these files
                // parses it back.
                sendMultiMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                sendMultiMessageToWeiboRequest.multiMessage = weiboMultiMessage;
                sendRequest = this.shareApi.sendRequest(sendMultiMessageToWeiboRequest);
            } else {
                // This branch is also taken on a new client when there is no bitmap; the log only
                // marks the old-client case.
                if (weiboAppSupportAPI < 10351) {
                    CloudLogger.debug(TAG, LOG_TAG, "share not supportApi,sendSingleMessage");
                }
                WeiboMessage weiboMessage = new WeiboMessage();
                // A single message carries one media object, so when a bitmap is present only the
                // image is sent and the text is dropped.
                weiboMessage.mediaObject = shareInfo.hasBitmap() ? getImageObj(shareInfo.getBitmap()) : getTextObj(shareInfo.getText());
                SendMessageToWeiboRequest sendMessageToWeiboRequest = new SendMessageToWeiboRequest();
                sendMessageToWeiboRequest.transaction = String.valueOf(System.currentTimeMillis());
                sendMessageToWeiboRequest.message = weiboMessage;
                sendRequest = this.shareApi.sendRequest(sendMessageToWeiboRequest);
            }
            // Only a send the SDK rejects is reported here. Success or cancel arrive later through
            // handleResult.
            if (!sendRequest) {
                CloudLogger.info(TAG, LOG_TAG, "send Message failed.");
                IWBApiResponse.reportShareFailed();
            }
        }
    }

    private static TextObject getTextObj(String str) {
        TextObject textObject = new TextObject();
        textObject.text = str;
        // A failed checkArgs is only logged; the object is still returned and sent.
        if (!textObject.checkArgs()) {
            CloudLogger.info(TAG, LOG_TAG, "getTextObj error.|text:" + str);
        }
        return textObject;
    }

    @Override
    public final boolean canShare() throws ShareException {
        if (this.shareApi != null) {
            // This is the SDK's API-support check on the installed client, so it decides whether
            // the share can go ahead at all.
            return this.shareApi.isWeiboAppSupportAPI();
        }
        throw new ShareException("share mode has not initialized yet!Can not call function isShareModeInstalled in SinaWeiboApiMode");
    }

    private static ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        // As with text, an invalid image object is logged but still used.
        if (!imageObject.checkArgs()) {
            CloudLogger.info(TAG, LOG_TAG, "getImageObj error.");
        }
        return imageObject;
    }

    @Override
    public final boolean handleResult(Intent intent) {
        if (this.shareApi != null) {
            // Returns whether the SDK handled the intent. A parsed reply reaches
            // IWBApiResponse.onResponse.
            return this.shareApi.handleWeiboResponse(intent, this.responseHandler);
        }
        CloudLogger.debug(TAG, LOG_TAG, "share mode has not initialized yet,reason:mWeiboShareAPI is null.");
        return false;
    }

    @Override
    public final boolean isReady() throws ShareException {
        // canShare throws when prepare has not run, so isReady throws too. Registration is
        // attempted only when the client supports the API.
        if (canShare()) {
            CloudLogger.debug(TAG, LOG_TAG, "registerApp success");
            return this.shareApi.registerApp();
        }
        CloudLogger.debug(TAG, LOG_TAG, "registerApp failed,uninstall.");
        return false;
    }
}
