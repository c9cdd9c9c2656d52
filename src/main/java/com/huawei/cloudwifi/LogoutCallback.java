package com.huawei.cloudwifi;

/**
 * The activity that holds the tab pages (MainActivity), as the pages see it: a pair of callbacks,
 * onBegin and then onEnd, around a logout, and the requests a page makes to its container.
 */
public interface LogoutCallback {
    void onBegin();

    void onEnd();

    /**
     * Offers the hotspot map (after the location agreement when it is still needed).
     */
    void showMap();

    /**
     * Refreshes account and startup data before a connection attempt.
     */
    void refresh();

    /**
     * Shows the WLAN state on the container's tab indicator.
     */
    void setTabBtnState(BreakingState state);
}
