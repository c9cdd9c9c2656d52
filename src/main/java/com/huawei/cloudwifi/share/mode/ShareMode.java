/*
 * Share channels, each with an integer code used as the platform id in queries and requests. The
 * codes skip 5 and 6.
 */
package com.huawei.cloudwifi.share.mode;

public enum ShareMode {
    INVALID(-1),
    DEFAULT(0),
    WEIXING_FRIEND(1),
    SINAWEIBO(2),
    WEIXING_TIMELINE(3),
    QQ(4),
    SMS(7);
    
    private int code;

    private ShareMode(int paramValue) {
        this.code = paramValue;
    }

    public final int getCode() {
        return this.code;
    }
}
