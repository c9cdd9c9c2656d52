package com.huawei.cloudwifi;

/**
 * A pair of callbacks, onBegin and then onEnd, around a logout.
 */
public interface LogoutCallback {
    void onBegin();

    void onEnd();
}
