/*
 * Mutable holder of one access record: seven int codes plus a nested ResourceEntry, each set and
 * read through its own accessor with no checks, so unset fields stay at 0 or null.
 */
package com.huawei.cloudwifi.been;

public final class AccessEntry {
    private int accType;
    private int authType;
    private int integType;
    private int op;
    /**
     * The only object field; it stays null until setRes is called, and toString then prints it as
     * "null".
     */
    private ResourceEntry res;
    private int serType;
    private int status;
    private int type;

    public final int getOp() {
        return this.op;
    }

    public final void setOp(int op) {
        this.op = op;
    }

    public final void setRes(ResourceEntry res) {
        this.res = res;
    }

    public final ResourceEntry getRes() {
        return this.res;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final void setSerType(int serType) {
        this.serType = serType;
    }

    public final int getSerType() {
        return this.serType;
    }

    public final void setAccType(int accType) {
        this.accType = accType;
    }

    public final int getAccType() {
        return this.accType;
    }

    public final void setAuthType(int authType) {
        this.authType = authType;
    }

    public final int getAuthType() {
        return this.authType;
    }

    public final void setIntegType(int integType) {
        this.integType = integType;
    }

    public final int getIntegType() {
        return this.integType;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final String toString() {
        // Builds a one-line debug string of all eight fields in fixed order, each as "
        // name:value", so a fresh entry reads " op:0 res:null type:0 ..." through to " status:0".
        StringBuffer return_buffer = new StringBuffer();
        return_buffer.append(" op:" + this.op).append(" res:" + this.res).append(" type:" + this.type).append(" serType:" + this.serType).append(" accType:" + this.accType).append(" authType:" + this.authType).append(" integType:" + this.integType).append(" status:" + this.status);
        return return_buffer.toString();
    }
}
