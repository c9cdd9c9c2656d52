package com.huawei.cloudwifi.connect.state;

/**
 * What the Wi-Fi page shows for one UI code: the service tip text, the operate button's text
 * (also its tag), a progress flag (above 0 shows the loading bar), a string to toast (above 0) and
 * whether the button is enabled.
 */
public final class TipInfo {
    private final int serviceTipRes;
    private int buttonTextRes;
    private final int progressFlag;
    private final int errorCode;
    private final boolean enabled;

    public TipInfo(int serviceTipRes, int buttonTextRes, int progressFlag, int errorCode, boolean enabled) {
        this.serviceTipRes = serviceTipRes;
        this.buttonTextRes = buttonTextRes;
        this.progressFlag = progressFlag;
        this.errorCode = errorCode;
        this.enabled = enabled;
    }

    public int getServiceTipRes() {
        return this.serviceTipRes;
    }

    public int getButtonTextRes() {
        return this.buttonTextRes;
    }

    /**
     * Makes the button keep the action (text resource) it already had.
     */
    public void setOperateTag(int buttonTextRes) {
        this.buttonTextRes = buttonTextRes;
    }

    public int getProgressFlag() {
        return this.progressFlag;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
