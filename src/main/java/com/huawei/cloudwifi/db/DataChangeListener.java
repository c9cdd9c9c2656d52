package com.huawei.cloudwifi.db;

/**
 * 数据变化监听器,由上层实现其中方法.
 */
public interface DataChangeListener {
    /**
     * 数据发生变化时调用.
     */
    void onDataChanged();
}
