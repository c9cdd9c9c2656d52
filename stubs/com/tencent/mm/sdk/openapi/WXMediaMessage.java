// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): a message with one media object.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
