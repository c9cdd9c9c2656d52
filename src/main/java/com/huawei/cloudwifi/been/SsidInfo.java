/*
 * Mutable holder of an SSID record: the ssId and region strings plus op, type and status ints, all
 * through plain accessors.
 */
package com.huawei.cloudwifi.been;

public final class SsidInfo {
    private int op;
    private int status;
    private String ssId;
    private int type;
    private String region;

    public final String getSsId() {
        return this.ssId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setSsId(String ssId) {
        this.ssId = ssId;
    }

    public final int getType() {
        return this.type;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setOp(int op) {
        this.op = op;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getOp() {
        return this.op;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        // Prints ssId first and region under the short label regn, as in " ssID:x type:0 regn:null
        // op:0 status:0".
        return_buffer.append(" ssID:" + this.ssId).append(" type:" + this.type).append(" regn:" + this.region).append(" op:" + this.op).append(" status:" + this.status);
        return return_buffer.toString();
    }
}
