/*
 * Request body for the share-resource refresh: the account base block plus the share version to
 * send.
 */
package com.huawei.cloudwifi.share.request.refreshshareres;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class RefreshShareResParams implements INonObfuscateable
{
    private Base base = new Base();
    
    /**
     * 共享资源版本
     */
    private Long ver;
    
    /**
     * ver may be null, because syncShareRes passes its stored version without a null check.
     */
    public RefreshShareResParams(Long ver)
    {
        this.ver = ver;
    }
    
    public Base getBase()
    {
        return base;
    }
    
    public Long getVer()
    {
        return ver;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("base=").append(base);
        builder.append(", ver=").append(ver);
        return builder.toString();
    }
}
