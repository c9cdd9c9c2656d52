/*
 * Callback run once a request, such as a logout task, has finished.
 */
package com.huawei.cloudwifi.logic.account;

/**
 * 请求完成后的回调
 */
public interface CompletionCallback {
    void onComplete();
}
