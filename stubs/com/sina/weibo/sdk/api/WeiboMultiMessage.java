// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api package): a message with text and image.
package com.sina.weibo.sdk.api;

public final class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
