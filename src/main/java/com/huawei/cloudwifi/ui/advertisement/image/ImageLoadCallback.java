/*
 * Receives the list position and URL of a request once its image has been downloaded.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

public abstract interface ImageLoadCallback
{
    public abstract void onImageLoaded(int paramInt, String paramString);
}
