/*
 * Holds a count and a value as plain ints; value has a getter, while count is set and then shown
 * only by toString, as in " count:2 value:7".
 */
package com.huawei.cloudwifi.been;

public final class CountValue {
    private int count;
    private int value;

    public final int getValue() {
        return this.value;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        return_buffer.append(" count:" + this.count).append(" value:" + this.value);
        return return_buffer.toString();
    }
}
