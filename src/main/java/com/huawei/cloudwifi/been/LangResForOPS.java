/*
 * Describes one language resource entry through plain getters and setters. The entry has a key,
 * language, local string, resource text, an int resource type, an update time and an int isDefault
 * flag.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class LangResForOPS
        implements INonObfuscateable
{

    /**
     * An int rather than a boolean, reading 0 until set.
     */
    private int isDefault;

    private String lang;

    private String local;

    private String resource;

    private String resourceKey;

    private int resourceType;

    /**
     * Kept as a string, so no date parsing or checking happens here.
     */
    private String updateTime;

    public LangResForOPS()
    {
    }

    public int getIsDefault()
    {
        return isDefault;
    }

    public String getLang()
    {
        return lang;
    }

    public String getLocal()
    {
        return local;
    }

    public String getResource()
    {
        return resource;
    }

    public String getResourceKey()
    {
        return resourceKey;
    }

    public int getResourceType()
    {
        return resourceType;
    }

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setIsDefault(final int isDefault)
    {
        this.isDefault = isDefault;
    }

    public void setLang(final String lang)
    {
        this.lang = lang;
    }

    public void setLocal(final String local)
    {
        this.local = local;
    }

    public void setResource(final String resource)
    {
        this.resource = resource;
    }

    public void setResourceKey(final String resourceKey)
    {
        this.resourceKey = resourceKey;
    }

    public void setResourceType(final int resourceType)
    {
        this.resourceType = resourceType;
    }

    public void setUpdateTime(final String updateTime)
    {
        this.updateTime = updateTime;
    }

    @Override
    public String toString()
    {
        // Starts with resourceKey and ends with isDefault, not in field order.
        StringBuffer sb = new StringBuffer();
        sb.append(" resourceKey:").append(this.resourceKey);
        sb.append(" lang:").append(this.lang);
        sb.append(" local:").append(this.local);
        sb.append(" resourceType:").append(this.resourceType);
        sb.append(" resource:").append(this.resource);
        sb.append(" updateTime:").append(this.updateTime);
        sb.append(" isDefault:").append(this.isDefault);
        return sb.toString();
    }

}
