/*
 * Values passed through setTabBtnState to show the WLAN state on the tab indicator.
 */
package com.huawei.cloudwifi;

public enum BreakingState {
    Normal,
    Occupied,
    showBreaking,
    hideBreaking
}
