/*
 * Mutable holder of four ints, serType and the connect, day and month limits, each with a getter
 * and setter and no range checks, so zero or negative values are stored as given.
 */
package com.huawei.cloudwifi.been;

public final class ServiceLimit {
    private int connectLimit;
    private int dayLimit;
    private int monthLimit;
    private int serType;

    public final int getSerType() {
        return this.serType;
    }

    public final void setSerType(int serType) {
        this.serType = serType;
    }

    public final int getConnectLimit() {
        return this.connectLimit;
    }

    public final void setConnectLimit(int connectLimit) {
        this.connectLimit = connectLimit;
    }

    public final int getDayLimit() {
        return this.dayLimit;
    }

    public final void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public final int getMonthLimit() {
        return this.monthLimit;
    }

    public final void setMonthLimit(int monthLimit) {
        this.monthLimit = monthLimit;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        // Prints in serType, connect, day, month order, as in " serType:1 connectLimit:0
        // dayLimit:60 monthLimit:0".
        return_buffer.append(" serType:" + this.serType).append(" connectLimit:" + this.connectLimit).append(" dayLimit:" + this.dayLimit).append(" monthLimit:" + this.monthLimit);
        return return_buffer.toString();
    }
}
