/*
 * Single-method callback through which the background share threads deliver their result.
 */
package com.huawei.cloudwifi.share.request;

public interface ResultCallback<T>
{
    public void onResult(T result);
}
