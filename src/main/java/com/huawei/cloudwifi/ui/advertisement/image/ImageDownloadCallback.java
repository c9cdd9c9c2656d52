/*
 * Hooks that ImageDownloader calls when a download ends, passing back the ImageViewInfo it was
 * given.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

public abstract interface ImageDownloadCallback
{
    public abstract void onFailure(ImageViewInfo paramImageViewInfo);

    public abstract void onSuccess(ImageViewInfo paramImageViewInfo);
}
