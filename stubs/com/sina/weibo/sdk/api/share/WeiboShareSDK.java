// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api.share package): the API factory. The handle checks for the Weibo package through the package manager (its
// version code stands for the supported API level), hands a request to it as an ACTION_SEND intent,
// and reads an answer from an intent carrying the _weibo_resp_* extras.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public final class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * appKey and checkInstall are never read in this stub, whereas the Weibo SDK sends the app key
     * to the Weibo app to identify the calling app.
     */
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey, boolean checkInstall) {
        return new IWeiboShareAPI() {
            // Registering here only checks that the Weibo package is installed, while the Weibo
            // SDK also registers the app key with the Weibo app.
            public boolean registerApp() {
                return isWeiboAppSupportAPI();
            }

            public int getWeiboAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return -1;
                }
            }

            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() >= 0;
            }

            private void put(Intent intent, BaseMediaObject object) {
                if (object instanceof TextObject) {
                    intent.putExtra(Intent.EXTRA_TEXT, ((TextObject) object).text);
                } else if (object instanceof ImageObject) {
                    intent.putExtra("_weibo_message_image", ((ImageObject) object).imageData);
                }
            }

            public boolean sendRequest(BaseRequest request) {
                if (!isWeiboAppSupportAPI()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_weibo_transaction", request.transaction);
                if (request instanceof SendMultiMessageToWeiboRequest) {
                    put(intent, ((SendMultiMessageToWeiboRequest) request).multiMessage.textObject);
                    put(intent, ((SendMultiMessageToWeiboRequest) request).multiMessage.imageObject);
                } else {
                    put(intent, ((SendMessageToWeiboRequest) request).message.mediaObject);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
