/*
 * Request bean that pairs a Base with a GPS position. Both start null and change only through the
 * setters, which do no checks.
 */
package com.huawei.cloudwifi.ui.more.wlan;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.util.gps.GPS;

public class WlanlistReq
{
    private Base base;
    
    private GPS position;
    
    public Base getBase()
    {
        return base;
    }
    
    public GPS getPosition()
    {
        return position;
    }
    
    public void setBase(Base base)
    {
        this.base = base;
    }
    
    public void setPosition(GPS position)
    {
        this.position = position;
    }
    
}
