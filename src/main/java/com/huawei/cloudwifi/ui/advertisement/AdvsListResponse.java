/*
 * Response of an advertisement list query: a result code, a message, a list version and the
 * AdvInfo entries. Values are only stored; nothing checks the code before the list is read.
 */
package com.huawei.cloudwifi.ui.advertisement;

import java.util.ArrayList;
import java.util.List;

public final class AdvsListResponse
{
    /**
     * Starts as an empty list, so getAdvList stays non-null unless setAdvList is passed null.
     */
    private List<AdvInfo> advList = new ArrayList();
    private int code;
    /**
     * Has a setter but no getter in this class.
     */
    private String message;
    private long version;

    public final List<AdvInfo> getAdvList()
    {
        return this.advList;
    }

    public final int getCode()
    {
        return this.code;
    }

    public final long getVersion()
    {
        return this.version;
    }

    public final void setAdvList(List<AdvInfo> paramList)
    {
        this.advList = paramList;
    }

    public final void setCode(int paramInt)
    {
        this.code = paramInt;
    }

    public final void setMessage(String paramString)
    {
        this.message = paramString;
    }

    public final void setVersion(long paramLong)
    {
        this.version = paramLong;
    }
}
