/*
 * One resource item: a string key, an int type and a string value, with plain accessors. toString
 * lists them as key, type, value.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class Res
        implements INonObfuscateable
{

    private String resKey;

    /**
     * Reads 0 until set; no range is checked on set.
     */
    private int resType;

    private String resValue;

    public Res()
    {
    }

    public String getResKey()
    {
        return resKey;
    }

    public int getResType()
    {
        return resType;
    }

    public String getResValue()
    {
        return resValue;
    }

    public void setResKey(final String resKey)
    {
        this.resKey = resKey;
    }

    public void setResType(final int resType)
    {
        this.resType = resType;
    }

    public void setResValue(final String resValue)
    {
        this.resValue = resValue;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" resKey:").append(this.resKey);
        sb.append(" resType:").append(this.resType);
        sb.append(" resValue:").append(this.resValue);
        return sb.toString();
    }

}
