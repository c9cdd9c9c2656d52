// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api.share package): single-object request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;
}
