/*
 * Pairs a string action id with an int value, both changed only through the setters.
 */
package com.huawei.cloudwifi.been;

public final class ActionValue {
    private String actId;
    private int value;

    public final String getActId() {
        return this.actId;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setActId(String actId) {
        this.actId = actId;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        // No space separates the two parts, so id "a" and value 5 print as "actID: avalue: 5".
        String actIdStr = "actID: " + this.actId;
        return (actIdStr + "value: " + this.value);
    }
}
