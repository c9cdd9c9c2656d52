/*
 * Result holder that pairs a string result code with a raw, untyped list, filled and read through
 * plain setters and getters.
 */
package com.huawei.cloudwifi.ui.more.wlan;

import java.util.ArrayList;
import java.util.List;

public class GetWlanResult
{
    private String resultCode;
    
    private List wLanList;
    
    public String getResultCode()
    {
        return resultCode;
    }
    
    public List getwLanList()
    {
        return wLanList;
    }
    
    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }
    
    public void setwLanList(List wLanList)
    {
        this.wLanList = wLanList;
    }

    /**
     * The list starts as an empty ArrayList, so getwLanList returns null only after
     * setwLanList(null) has been called.
     */
    public GetWlanResult()
    {
        super();
        wLanList = new ArrayList();
    }
    
    
}
