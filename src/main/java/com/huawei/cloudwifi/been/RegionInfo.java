/*
 * Mutable holder tying an mcc string to a region string with an int status, each read and written
 * through plain accessors.
 */
package com.huawei.cloudwifi.been;

public final class RegionInfo {
    private String mcc;
    private String region;
    private int status;

    public final String getMcc() {
        return this.mcc;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        // Fields print in mcc, region, status order, so an object with only mcc "123" set reads "
        // mcc:123 region:null status:0".
        return_buffer.append(" mcc:" + this.mcc).append(" region:" + this.region).append(" status:" + this.status);
        return return_buffer.toString();
    }
}
