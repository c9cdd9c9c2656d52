/*
 * Parsed activity-notification reply. giftValue starts at 0 and changes only for a successful
 * reply; resultCode is stored but has no getter.
 */
package com.huawei.cloudwifi.share.request.notifyactivity;

public final class NotifyActivityResult
{
    private String resultCode;
    
    private int giftValue;
    
    public final int getGiftValue()
    {
        return giftValue;
    }
    
    public final void setGiftValue(int giftValue)
    {
        this.giftValue = giftValue;
    }
    
    public final void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }
}
