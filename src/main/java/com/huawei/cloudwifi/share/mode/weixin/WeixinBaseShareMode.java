/*
 * Holds the WeChat sharing logic for the friend and timeline handlers, which differ in the scene
 * from getScene (and, for timeline, in canShare). prepare creates the API with the id from
 * WeixinAppId and must run before share, isReady and canShare, which throw otherwise; handleResult
 * returns false and onFinish does nothing before it. share sends either an image with a compressed
 * thumbnail or a text message. Each request is tagged with a transaction that starts with the
 * scene, so WeixinApiResponse can map the reply back. Requests that fail validation or sending are
 * reported as failures for this handler's mode.
 */
package com.huawei.cloudwifi.share.mode.weixin;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.ShareException;
import com.huawei.cloudwifi.share.info.ShareInfo;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.share.util.BitmapUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public abstract class WeixinBaseShareMode extends ShareHandler {
    private static final String TAG = "ShareV1.0.1";
    private static final String LOG_TAG = "WeiXinShareMode";
    private static final String TRANSACTION_IMG = "img";
    private static final String TRANSACTION_SPLIT_TAG = "|";
    private static final String TRANSACTION_STRING = "text";
    private IWXAPI api;
    /**
     * One handler per instance; handleResult feeds parsed WeChat replies into it.
     */
    private WeixinApiResponse responseHandler = new WeixinApiResponse();

    /**
     * Subclasses return 0 for friend or 1 for timeline, and WeixinApiResponse maps the same
     * numbers back to a mode.
     */
    public abstract int getScene();

    @Override
    public final void prepare(Context context) {
        // Calling prepare again replaces the API instance that later calls use.
        this.api = WXAPIFactory.createWXAPI(context, WeixinAppId.getAppId(), true);
    }

    @Override
    public final boolean handleResult(Intent intent) {
        if (this.api != null) {
            // Returns whether the SDK handled the intent. Replies reach WeixinApiResponse.onResp.
            return this.api.handleIntent(intent, this.responseHandler);
        }
        return false;
    }

    @Override
    public final boolean isReady() throws ShareException {
        if (this.api != null) {
            // Registers with the WeChat client using the same id that prepare passed to the
            // factory.
            return this.api.registerApp(WeixinAppId.getAppId());
        }
        throw new ShareException("share mode has not initialized yet!Can not call function register in WeiXinBaseShareMode");
    }

    @Override
    public final void onFinish() {
        if (this.api != null) {
            // Undoes the registration made in isReady.
            this.api.unregisterApp();
        }
    }

    @Override
    public boolean canShare() throws ShareException {
        if (this.api != null) {
            return this.api.isWXAppInstalled();
        }
        throw new ShareException("share mode has not initialized yet!Can not call function isShareModeInstalled in WeiXinBaseShareMode");
    }

    @Override
    public final void share(ShareInfo shareInfo) throws ShareException {
        boolean sendReq;
        if (this.api == null) {
            throw new ShareException("share mode has not initialized yet!Can not call function share in WeiXinBaseShareMode");
        } else if (shareInfo == null) {
            CloudLogger.info(TAG, LOG_TAG, "ShareMsgBean is null.");
            // A null ShareInfo is reported as a failure for this handler's mode instead of being
            // thrown.
            WeixinApiResponse.reportShareFailed(getMode());
        } else {
            CloudLogger.debug(TAG, LOG_TAG, "share isExitBitmap:" + shareInfo.hasBitmap());
            // When a bitmap is present only the image is sent; the text is not attached.
            if (shareInfo.hasBitmap()) {
                WXImageObject wXImageObject = new WXImageObject(shareInfo.getBitmap());
                if (wXImageObject.checkArgs()) {
                    WXMediaMessage wXMediaMessage = new WXMediaMessage();
                    wXMediaMessage.mediaObject = wXImageObject;
                    // The thumbnail must stay within checkMessage's 32768-byte limit, otherwise
                    // nothing is sent.
                    wXMediaMessage.thumbData = BitmapUtils.compressBitmap(shareInfo.getBitmap());
                    CloudLogger.info(TAG, LOG_TAG, "imgObj.imageData:" + wXImageObject.imageData.length + "  msg.thumbData:" + wXMediaMessage.thumbData.length);
                    if (checkMessage(wXMediaMessage)) {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = wXMediaMessage;
                        req.scene = getScene();
                        // Example: a timeline image share gives a transaction of "1|img" followed
                        // by the current milliseconds.
                        req.transaction = buildTransaction(req.scene, TRANSACTION_IMG);
                        sendReq = this.api.sendReq(req);
                    } else {
                        CloudLogger.info(TAG, LOG_TAG, "checkArgs fail, WXMediaMessage is invalid.");
                        sendReq = false;
                    }
                } else {
                    sendReq = false;
                    CloudLogger.info(TAG, LOG_TAG, "checkArgs fail, WXImageObject is invalid.");
                }
            } else {
                WXTextObject wXTextObject = new WXTextObject();
                wXTextObject.text = shareInfo.getText();
                if (wXTextObject.checkArgs()) {
                    WXMediaMessage wXMediaMessage2 = new WXMediaMessage();
                    wXMediaMessage2.mediaObject = wXTextObject;
                    // The text also becomes the description, so text longer than 1024 characters
                    // fails checkMessage even when WXTextObject accepted it.
                    wXMediaMessage2.description = shareInfo.getText();
                    if (checkMessage(wXMediaMessage2)) {
                        SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                        req2.scene = getScene();
                        req2.transaction = buildTransaction(req2.scene, TRANSACTION_STRING);
                        req2.message = wXMediaMessage2;
                        sendReq = this.api.sendReq(req2);
                    } else {
                        sendReq = false;
                    }
                } else {
                    sendReq = false;
                    CloudLogger.info(TAG, LOG_TAG, " The Share Message length should be within 10KB");
                }
            }
            // Every validation failure and every rejected send ends here as a single failure
            // report.
            if (!sendReq) {
                CloudLogger.info(TAG, LOG_TAG, "Share send message failed.");
                WeixinApiResponse.reportShareFailed(getMode());
            }
        }
    }

    // Builds "scene|tag<time>" so the response can be mapped back to its scene.
    private static String buildTransaction(int i, String str) {
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(i));
        stringBuilder.append(TRANSACTION_SPLIT_TAG);
        // Example: scene 0 with tag "text" gives "0|text" plus the current milliseconds. A null
        // tag leaves only the time after the bar.
        if (str == null) {
            str = String.valueOf(System.currentTimeMillis());
        } else {
            str = str + System.currentTimeMillis();
        }
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    /**
     * Limits are a description of up to 1024 characters, a thumbnail of up to 32768 bytes and a
     * title of up to 512 characters; null fields pass. share never sets a title, so only the first
     * two limits apply there.
     */
    private static boolean checkMessage(WXMediaMessage wXMediaMessage) {
        if (wXMediaMessage.description != null && wXMediaMessage.description.length() > 1024) {
            CloudLogger.info(TAG, LOG_TAG, " The description length should be within 1KB.");
            return false;
        } else if (wXMediaMessage.thumbData != null && wXMediaMessage.thumbData.length > 32768) {
            CloudLogger.info(TAG, LOG_TAG, "  The thumbData size should be within 32KB. thumbData.length:" + wXMediaMessage.thumbData.length + "|max_thumbdata_length:32768");
            return false;
        } else if (wXMediaMessage.title == null || wXMediaMessage.title.length() <= 512) {
            return true;
        } else {
            CloudLogger.info(TAG, LOG_TAG, "  The title length should be within 512Bytes.");
            return false;
        }
    }

    /**
     * Lets subclasses run their own checks on the same API instance; it is null before prepare.
     */
    protected final IWXAPI getApi() {
        return this.api;
    }
}
