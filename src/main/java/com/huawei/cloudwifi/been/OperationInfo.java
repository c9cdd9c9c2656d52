/*
 * Mutable holder of an operation record: op, type, priority and status as ints plus a region
 * string, each with a getter and setter.
 */
package com.huawei.cloudwifi.been;

public final class OperationInfo {
    private int op;
    private int priority;
    private String region;
    private int status;
    private int type;

    public final int getOp() {
        return this.op;
    }

    public final void setOp(int op) {
        this.op = op;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getRegion() {
        return this.region;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        // Uses the short labels regn and prio, so a fresh object with op 1 and type 2 prints "
        // op:1 type:2 regn:null prio:0 status:0".
        return_buffer.append(" op:" + this.op).append(" type:" + this.type).append(" regn:" + this.region).append(" prio:" + this.priority).append(" status:" + this.status);
        return return_buffer.toString();
    }
}
