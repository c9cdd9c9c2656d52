/*
 * Mutable description of one image request: where to download from, which file name and directory
 * to write to, and which list position and callback to notify. The name also keys
 * ImageViewHelper's pending map. ImageDownloader may replace the URL with a redirect target while
 * the download runs.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

public final class ImageViewInfo
{
    private ImageLoadCallback callback = null;
    private String name = null;
    /**
     * Stays -1 until setPosition is called; loadView always sets it before queuing.
     */
    private int position = -1;
    private String saveDir = null;
    /**
     * Overwritten by ImageDownloader after a 307, so later readers see the redirected address.
     */
    private String url = null;

    public final ImageLoadCallback getCallback()
    {
        return this.callback;
    }

    public final String getName()
    {
        return this.name;
    }

    public final int getPosition()
    {
        return this.position;
    }

    public final String getSaveDir()
    {
        return this.saveDir;
    }

    public final String getUrl()
    {
        return this.url;
    }

    public final void setCallback(ImageLoadCallback paramImageLoadCallback)
    {
        this.callback = paramImageLoadCallback;
    }

    public final void setName(String paramString)
    {
        this.name = paramString;
    }

    public final void setPosition(int paramInt)
    {
        this.position = paramInt;
    }

    public final void setSaveDir(String paramString)
    {
        this.saveDir = paramString;
    }

    public final void setUrl(String paramString)
    {
        this.url = paramString;
    }
}
