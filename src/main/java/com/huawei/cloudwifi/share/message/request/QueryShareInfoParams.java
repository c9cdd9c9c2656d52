/*
 * Body of the share info query: a Base created with each instance, plus the version, which may be
 * null.
 */
package com.huawei.cloudwifi.share.message.request;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

public class QueryShareInfoParams
{
    private Base base = new Base();

    private Long version;

    public Base getBase()
    {
        return base;
    }

    public Long getVersion()
    {
        return version;
    }

    public void setVersion(Long version)
    {
        this.version = version;
    }
}
