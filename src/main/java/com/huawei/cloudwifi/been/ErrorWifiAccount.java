/*
 * Carries an error code with three identifiers, the strings tID and wID and the int wType, through
 * plain accessors. toString lists them as wID, wType, errorCode, tID, not in field order.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class ErrorWifiAccount
        implements INonObfuscateable
{

    private String errorCode;

    private String tID;

    private String wID;

    /**
     * Reads 0 until set, while the string fields read null.
     */
    private int wType;

    public ErrorWifiAccount()
    {
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getTID()
    {
        return tID;
    }

    public String getWID()
    {
        return wID;
    }

    public int getWType()
    {
        return wType;
    }

    public void setErrorCode(final String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setTID(final String tID)
    {
        this.tID = tID;
    }

    public void setWID(final String wID)
    {
        this.wID = wID;
    }

    public void setWType(final int wType)
    {
        this.wType = wType;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" wID:").append(this.wID);
        sb.append(" wType:").append(this.wType);
        sb.append(" errorCode:").append(this.errorCode);
        sb.append(" tID:").append(this.tID);
        return sb.toString();
    }

}
