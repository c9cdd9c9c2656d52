// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api.share package): the answer, as Weibo returns it in an intent's extras.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
