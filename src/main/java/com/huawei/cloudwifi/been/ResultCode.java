/*
 * Wraps one int code, fixed by the constructor because there is no setter, and prints it as "
 * code:" followed by the number.
 */
package com.huawei.cloudwifi.been;

public final class ResultCode {
    private int code;

    public ResultCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        StringBuffer return_buffer = new StringBuffer();
        return_buffer.append(" code:" + this.code);
        return return_buffer.toString();
    }
}
