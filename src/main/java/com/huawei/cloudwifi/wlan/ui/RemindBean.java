/*
 * Serializable holder of reminder settings. TaskReminderManager reads it to choose between a
 * dialog and a local broadcast, and it travels as an Intent extra. leftTime picks the dialog text,
 * and the enable flags decide whether a reminder is shown and by which path.
 */
package com.huawei.cloudwifi.wlan.ui;

import java.io.Serializable;

public final class RemindBean implements Serializable {

    /**
     * Positive values are a count shown in the message. Integer.MIN_VALUE marks the fallback
     * reminder. Zero and all other negative values select the extra-time text.
     */
    private int leftTime;
    private boolean remindEnable;
    private boolean dlgEnable;
    private boolean notifyEnable;
    private boolean tickerEnable;
    private boolean defaultsEnable;

    public final int getLeftTime() {
        return this.leftTime;
    }

    public final void setLeftTime(int i) {
        this.leftTime = i;
    }

    public final void setDlgEnable(boolean b) {
        this.dlgEnable = b;
    }

    public final void setNotifyEnable(boolean b) {
        this.notifyEnable = b;
    }

    public final boolean isRemindEnable() {
        return this.remindEnable;
    }

    /**
     * Once called, remindEnable stays true for this bean. A new bean starts with every flag false
     * and leftTime 0.
     */
    public final void enableRemind() {
        this.remindEnable = true;
    }

    public final void setTickerEnable(boolean b) {
        this.tickerEnable = b;
    }

    public final boolean isDlgEnable() {
        return this.dlgEnable;
    }

    public final void setDefaultsEnable(boolean b) {
        this.defaultsEnable = b;
    }

    public final boolean isNotifyEnable() {
        return this.notifyEnable;
    }

    public final boolean isTickerEnable() {
        return this.tickerEnable;
    }

    public final boolean isDefaultsEnable() {
        return this.defaultsEnable;
    }

    @Override
    public final String toString() {
        return "RemindBean [leftTime=" + this.leftTime + ", remindEnable=" + this.remindEnable + ", dlgEnable=" + this.dlgEnable
                + ", notifyEnable=" + this.notifyEnable
                + ", tickerEnable=" + this.tickerEnable + ", defaultsEnable=" + this.defaultsEnable
                + "]";
    }
}
