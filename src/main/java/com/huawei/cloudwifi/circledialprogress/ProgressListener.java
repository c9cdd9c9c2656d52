package com.huawei.cloudwifi.circledialprogress;

/**
 * CircleProgressView监听器接口
 */
public interface ProgressListener {
    /**
     * CircleProgressView进度变化监听器
     * 
     * @param newProgress 最新的进度值
     */
    void onProgressChanged(long newProgress);
}
