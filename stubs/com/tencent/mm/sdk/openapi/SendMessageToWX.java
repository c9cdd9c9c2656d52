// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): the send-message request.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }
}
