/*
 * Holds a day's remaining and used time as two ints, both 0 from the constructor, and derives the
 * total from them.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class DayConsume
        implements INonObfuscateable
{

    private int timeLeft;

    private int timeUsed;

    public DayConsume()
    {
        timeLeft = 0;
        timeUsed = 0;
    }

    /**
     * Sum of left and used, for example 30 left and 90 used give 120; int addition wraps past
     * Integer.MAX_VALUE.
     */
    public int getAllTime()
    {
        return timeLeft + timeUsed;
    }
    
    public int getTimeLeft()
    {
        return timeLeft;
    }
    
    public int getTimeUsed()
    {
        return timeUsed;
    }
    
    public void setTimeLeft(final int timeLeft)
    {
        this.timeLeft = timeLeft;
    }
    
    public void setTimeUsed(final int timeUsed)
    {
        this.timeUsed = timeUsed;
    }
    
    @Override
    public String toString()
    {
        String tostring = "";
        tostring = " timeLeft: " + this.timeLeft;
        tostring += " timeUsed: " + this.timeUsed;
        return tostring;
    }
}
