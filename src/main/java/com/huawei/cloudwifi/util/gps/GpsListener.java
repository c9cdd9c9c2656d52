/*
 * Callback that receives a located position as a GPS object.
 */
package com.huawei.cloudwifi.util.gps;

/**
 * GPS监听器
 */
public interface GpsListener {

    void onLocation(final GPS gps);

}
