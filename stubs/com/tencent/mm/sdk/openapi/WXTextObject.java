// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): a text object (at most 10 KB).
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 10240;
    }
}
