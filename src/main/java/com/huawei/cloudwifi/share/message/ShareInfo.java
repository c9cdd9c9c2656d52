/*
 * One server share entry: platform id, share text and status. A new instance starts with status 1.
 */
package com.huawei.cloudwifi.share.message;

public class ShareInfo
{
    private int platId;
    
    private String shareContent;

    private int status = 1;

    public int getPlatId()
    {
        return platId;
    }

    public String getShareContent()
    {
        return shareContent;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Any status other than 1, including the parser's default of 0, makes SaveNetShareInfoMgr
     * remove the stored text for this platform.
     */
    public boolean isEnable()
    {
        return (1==status);
    }
    
    public void setPlatId(int platId)
    {
        this.platId = platId;
    }

    public void setShareContent(String shareContent)
    {
        this.shareContent = shareContent;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

}
