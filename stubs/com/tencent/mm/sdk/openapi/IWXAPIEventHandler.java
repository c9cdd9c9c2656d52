// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): receiver of WeChat's requests and answers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
