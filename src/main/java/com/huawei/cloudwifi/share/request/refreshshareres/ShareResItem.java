/*
 * One share entry from the refresh reply: a platform id, a status and the resource entries that
 * belong to it. syncShareRes turns each entry into a language record and a key-map row that
 * repeats this item's platform id and status.
 */
package com.huawei.cloudwifi.share.request.refreshshareres;

import com.huawei.cloudwifi.been.ResourceEntry;

import java.util.List;

public final class ShareResItem
{
    private int platId;
    
    /**
     * Null when the reply had no reses array; such an item adds nothing when converted.
     */
    private List<ResourceEntry> resList;
    
    private int status;
    
    public final int getPlatId()
    {
        return platId;
    }
    
    public final void setPlatId(int platId)
    {
        this.platId = platId;
    }
    
    public final void setResList(List<ResourceEntry> resList)
    {
        this.resList = resList;
    }
    
    public final List<ResourceEntry> getResList()
    {
        return resList;
    }
    
    public final void setStatus(int status)
    {
        this.status = status;
    }
    
    public final int getStatus()
    {
        return status;
    }
    
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("platID=").append(platId);
        // Lists the entries through their own toString, so the output depends on ResourceEntry's
        // format.
        builder.append(", resWithDefList=").append(resList);
        builder.append(", status=").append(status);
        return builder.toString();
    }
}
