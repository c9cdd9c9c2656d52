// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api package): a message with one object.
package com.sina.weibo.sdk.api;

public final class WeiboMessage {
    public BaseMediaObject mediaObject;
}
