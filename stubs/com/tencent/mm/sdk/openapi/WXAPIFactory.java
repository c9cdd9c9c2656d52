// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): the API factory. The handle checks for the WeChat package through the package manager,
// hands a request to it as an ACTION_SEND intent, and reads an answer from an intent carrying
// the _wxapi_baseresp_* extras.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * appId and checkSignature are ignored in this stub, unlike the SDK, which can verify WeChat's
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            public void unregisterApp() {
            }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Checks only installation here, unlike the SDK, which also checks the installed
            // WeChat version supports the API.
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            public boolean sendReq(BaseReq req) {
                // This stub never calls checkArgs, unlike the SDK, which rejects requests failing
                // it.
                if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
                    return false;
                }
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_basereq_transaction", send.transaction);
                intent.putExtra("_wxapi_sendmessagetowx_req_scene", send.scene);
                if (send.message.mediaObject instanceof WXTextObject) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, ((WXTextObject) send.message.mediaObject).text);
                } else {
                    intent.setType("image/*");
                    intent.putExtra("_wxobject_imagedata", ((WXImageObject) send.message.mediaObject).imageData);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
