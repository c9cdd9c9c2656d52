/*
 * Passes the end of a download back to ImageViewHelper. On success it notifies every request
 * queued under the image name. On failure it drops those requests without calling them and deletes
 * any cached file for the URL. It works directly on the helper's package-private lock and
 * pendingViews.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

final class HelperDownloadCallback
        implements ImageDownloadCallback
{
    final ImageViewHelper helper;

    HelperDownloadCallback(ImageViewHelper paramImageViewHelper)
    {
        this.helper = paramImageViewHelper;
    }

    @Override
    public final void onSuccess(ImageViewInfo paramImageViewInfo)
    {
        AdvLogger.logInfo("ImageViewHelper", "executeSuccess enter...");
        if (paramImageViewInfo != null)
        {
            // notifyView takes the helper's lock itself, so no lock is held here.
            this.helper.notifyView(paramImageViewInfo.getName());
            return;
        }
        AdvLogger.logError("ImageViewHelper", "executeSuccess viewInfo is null...");
    }

    @Override
    public final void onFailure(ImageViewInfo paramImageViewInfo)
    {
        AdvLogger.logInfo("ImageViewHelper", "executeFailer enter...");
        if (paramImageViewInfo != null)
        {
            // Same lock as loadView. A racing loadView either joins the list before it is removed,
            // or finds no entry afterwards and starts a fresh download.
            synchronized (this.helper.lock)
            {
                this.helper.pendingViews.remove(paramImageViewInfo.getName());
                ImageViewManager.getInstance().deleteBitmap(paramImageViewInfo.getUrl());
            }
            return;
        }
        AdvLogger.logError("ImageViewHelper", "executeFailer viewInfo is null...");
    }
}
