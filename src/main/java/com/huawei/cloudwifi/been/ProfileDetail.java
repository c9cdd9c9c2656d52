/*
 * Mutable holder of a profile: op, authType, serType and prio ints, opResId and region strings,
 * and a list of SSIDs. prio has a setter but is read only through toString.
 */
package com.huawei.cloudwifi.been;

import java.util.ArrayList;
import java.util.List;

public final class ProfileDetail {
    private int authType;
    private int op;
    private String opResId;
    private String region;
    private int serType;
    private int prio;
    /**
     * Starts as an empty list so toString works on a fresh object; setSsidList replaces it with
     * the given reference, and toString needs that reference to be non-null because it loops over
     * it.
     */
    private List<String> ssidList = new ArrayList<>();

    public final int getOp() {
        return this.op;
    }

    public final void setOp(int op) {
        this.op = op;
    }

    public final void setOpResId(String opResId) {
        this.opResId = opResId;
    }

    public final void setSsidList(List<String> ssidList) {
        this.ssidList = ssidList;
    }

    public final String getOpResId() {
        return this.opResId;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final int getAuthType() {
        return this.authType;
    }

    public final void setSerType(int serType) {
        this.serType = serType;
    }

    public final List<String> getSsidList() {
        return this.ssidList;
    }

    public final void setPrio(int prio) {
        this.prio = prio;
    }

    public final int getSerType() {
        return this.serType;
    }

    public final String getRegion() {
        return this.region;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        return_buffer.append(" op:" + this.op);
        return_buffer.append(" opResId:" + this.opResId);
        return_buffer.append(" authType:" + this.authType);
        return_buffer.append(" serType:" + this.serType);
        return_buffer.append(" prio:" + this.prio);
        return_buffer.append(" region:" + this.region);
        return_buffer.append(" ssid[");
        // Each SSID is followed by a comma, so ["a", "b"] prints as " ssid[a,b,]" and an empty
        // list as " ssid[]".
        for (String ssid : this.ssidList) {
            return_buffer.append(ssid + ",");
        }
        return_buffer.append(']');
        return return_buffer.toString();
    }
}
