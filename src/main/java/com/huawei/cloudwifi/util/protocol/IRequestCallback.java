package com.huawei.cloudwifi.util.protocol;

/**
 * Gets the whole response body in one call, after end of stream.
 */
public interface IRequestCallback extends IHttpCallback {
    /**
     * @param data
     *            回应内容
     * @return void
     */
    void onReceiveData(byte[] data);
}
