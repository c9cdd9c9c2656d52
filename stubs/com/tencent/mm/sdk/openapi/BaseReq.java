// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk.openapi package): request base.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
