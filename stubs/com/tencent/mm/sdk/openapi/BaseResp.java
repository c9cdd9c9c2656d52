// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): answer base, as WeChat returns it in an intent's extras.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
