/*
 * Enum of three constants, each carrying the int 0, 1 or 2 that getValue returns.
 */
package com.huawei.cloudwifi.util;

public enum AuthStatus
{
    ZERO(0), ONE(1), TWO(2);

    private int value;

    AuthStatus(int paramInt)
    {
        this.value = paramInt;
    }

    public final int getValue()
    {
        return this.value;
    }
}
