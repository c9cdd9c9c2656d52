/*
 * Mutable holder of one resource: a key, an int type, a value and a second string named
 * resValueDef, all through plain accessors; AccessEntry keeps one as its res.
 */
package com.huawei.cloudwifi.been;

public final class ResourceEntry {
    private String resKey;
    private int resType;
    private String resValue;
    private String resValueDef;

    public final String getResKey() {
        return this.resKey;
    }

    public final void setResType(int resType) {
        this.resType = resType;
    }

    public final void setResKey(String resKey) {
        this.resKey = resKey;
    }

    public final int getResType() {
        return this.resType;
    }

    public final void setResValue(String resValue) {
        this.resValue = resValue;
    }

    public final String getResValue() {
        return this.resValue;
    }

    public final void setResValueDef(String resValueDef) {
        this.resValueDef = resValueDef;
    }

    public final String getResValueDef() {
        return this.resValueDef;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        // Prints all four fields on one line with unset strings shown as "null", as in " resKey:k
        // resType:0 resValue:null resValueDef:null".
        return_buffer.append(" resKey:" + this.resKey).append(" resType:" + this.resType).append(" resValue:" + this.resValue).append(" resValueDef:" + this.resValueDef);
        return return_buffer.toString();
    }
}
