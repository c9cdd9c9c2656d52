/*
 * Holds one advertisement extra: a count, a text content and an integer type. Each field is read
 * and written through its own getter and setter, with no checks and with Java's defaults of zero
 * and null.
 */
package com.huawei.cloudwifi.ui.advertisement;

public final class AdvExtra
{
    private int count;
    private String content;
    private int type;

    public final String getContent()
    {
        return this.content;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final int getType()
    {
        return this.type;
    }

    public final void setContent(String paramString)
    {
        this.content = paramString;
    }

    public final void setCount(int paramInt)
    {
        this.count = paramInt;
    }

    public final void setType(int paramInt)
    {
        this.type = paramInt;
    }
}
