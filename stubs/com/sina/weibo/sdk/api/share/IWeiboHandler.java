// Stand-in for the Sina Weibo share SDK (old com.sina.weibo.sdk.api.share package): answer handler.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
