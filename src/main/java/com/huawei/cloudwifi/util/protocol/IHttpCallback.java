package com.huawei.cloudwifi.util.protocol;

/**
 * Failure callbacks of a ConnectionTask.
 */
public interface IHttpCallback {
    void onError(int code, String msg);

    void onConnError(int code, String msg);

    void onTimeOut(int code, String msg);
}
