/*
 * Request body for an advertisement list query: a Base part, a screen resolution string and a
 * version number, each with a plain getter and setter.
 */
package com.huawei.cloudwifi.ui.advertisement;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class AdvsListReq implements INonObfuscateable
{
    private Base base;
    private String resolution;
    /**
     * The version is a long, which matches the type of AdvsListResponse.version.
     */
    private long ver;

    public Base getBase()
    {
        return this.base;
    }

    public String getResolution()
    {
        return this.resolution;
    }

    public long getVer()
    {
        return this.ver;
    }

    public void setBase(Base paramBase)
    {
        this.base = paramBase;
    }

    public void setResolution(String paramString)
    {
        this.resolution = paramString;
    }

    public void setVer(long paramLong)
    {
        this.ver = paramLong;
    }
}
