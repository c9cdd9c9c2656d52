/*
 * Pool task that runs one ImageViewHelper download on a worker thread, keeping the blocking HTTP
 * and file work off the thread that called loadView.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

public final class ImageLoadTask
        implements Runnable
{
    private ImageViewInfo viewInfo = null;

    public ImageLoadTask(ImageViewInfo paramImageViewInfo)
    {
        this.viewInfo = paramImageViewInfo;
    }

    @Override
    public final void run()
    {
        // A null info is logged and dropped, and no callback fires.
        if (this.viewInfo == null)
        {
            AdvLogger.logError("ImageViewLoadRunnable", "mViewInfo id null...");
            return;
        }
        try
        {
            AdvLogger.logInfo("ImageViewLoadRunnable", "LoadRunnable: down imageview, name: " + this.viewInfo.getName());
            ImageViewHelper.getInstance().downloadImage(this.viewInfo);
        }
        catch (Exception localException)
        {
            AdvLogger.logInfo("ImageViewLoadRunnable", "ImageViewLoadRunnable err: " + localException.getMessage());
        }
    }
}
