/*
 * Plain bean holding six values: a name, an address, a GPS position, an int operator code, and the
 * ssID and wLanID strings. Each value is written and read only through its matching accessor, and
 * nothing is validated or copied on the way in or out. The string and GPS fields stay null until
 * set.
 */
package com.huawei.cloudwifi.ui.more.wlan;

import com.huawei.cloudwifi.util.gps.GPS;

public class Wlan
{
    private String addr;
    
    private GPS gps;
    
    private String name;
    
    /**
     * Defaults to 0 until setOperator runs, and no range is checked.
     */
    private int operator;
    
    private String ssID;
    
    private String wLanID;
    
    public String getAddr()
    {
        return addr;
    }
    
    public GPS getGps()
    {
        return gps;
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getOperator()
    {
        return operator;
    }
    
    public String getSsID()
    {
        return ssID;
    }
    
    public String getwLanID()
    {
        return wLanID;
    }
    
    public void setAddr(String addr)
    {
        this.addr = addr;
    }
    
    public void setGps(GPS gps)
    {
        this.gps = gps;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setOperator(int operator)
    {
        this.operator = operator;
    }
    
    public void setSsID(String ssID)
    {
        this.ssID = ssID;
    }
    
    public void setwLanID(String wLanID)
    {
        this.wLanID = wLanID;
    }
    
}
