/*
 * Bean for one advertisement entry. It holds its type, display mode, order, validity window, video
 * length and the image and link URLs, and a setter exists for every field. The clickable and
 * enabled flags are ints read as booleans through isClickable and isEnabled, where only the value
 * 1 counts as true. The stored values are never validated or cross-checked.
 */
package com.huawei.cloudwifi.ui.advertisement;

public final class AdvInfo
{
    private int advType;
    /**
     * Raw flag as received; only 1 makes isClickable true.
     */
    private int clickable;
    private int displayMode;
    /**
     * The start and end times are stored as given, with no check that the start comes before the
     * end.
     */
    private long endTime;
    /**
     * Raw flag as received; only 1 makes isEnabled true.
     */
    private int enabled;
    private int sequence;
    private long startTime;
    private int videoDuration;
    private String imgUrl;
    private String linkUrl;

    public final int getAdType()
    {
        return this.advType;
    }

    public final void setAdType(int paramInt)
    {
        this.advType = paramInt;
    }

    public final void setClickable(int paramInt)
    {
        this.clickable = paramInt;
    }

    public final void setDisplayMode(int paramInt)
    {
        this.displayMode = paramInt;
    }

    public final void setEnabled(int paramInt)
    {
        this.enabled = paramInt;
    }

    public final void setImgUrl(String paramInt)
    {
        this.imgUrl = paramInt;
    }

    public final void setLinkUrl(String paramInt)
    {
        this.linkUrl = paramInt;
    }

    public final void setVideoDuration(int paramInt)
    {
        this.videoDuration = paramInt;
    }

    public final int getClickable()
    {
        return this.clickable;
    }

    public final int getDisplayMode()
    {
        return this.displayMode;
    }

    public final int getEnabled()
    {
        return this.enabled;
    }

    public final String getImgUrl()
    {
        return this.imgUrl;
    }

    public final String getLinkUrl()
    {
        return this.linkUrl;
    }

    public final int getVideoDuration()
    {
        return this.videoDuration;
    }

    public final void setStartTime(long paramLong)
    {
        this.startTime = paramLong;
    }

    public final void setEndTime(long paramLong)
    {
        this.endTime = paramLong;
    }

    public final void setSequence(int paramInt)
    {
        this.sequence = paramInt;
    }

    public final int getSequence()
    {
        return this.sequence;
    }

    public final long getStartTime()
    {
        return this.startTime;
    }

    public final long getEndTime()
    {
        return this.endTime;
    }

    /**
     * True only when clickable is exactly 1, so 0, 2 or -1 all read as not clickable.
     */
    public final boolean isClickable()
    {
        return this.clickable == 1;
    }

    /**
     * True only when enabled is exactly 1; any other stored value, including the default 0, reads
     * as disabled.
     */
    public final boolean isEnabled()
    {
        return this.enabled == 1;
    }
}
