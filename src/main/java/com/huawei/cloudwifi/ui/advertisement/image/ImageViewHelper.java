/*
 * Prevents duplicate image downloads by keying each request on its image name. loadView records
 * the request, and when it is the first for that name it queues an ImageLoadTask on
 * ThreadPoolManager; later requests for the same name join the pending list. When the download
 * ends, HelperDownloadCallback either calls notifyView, which invokes every queued callback and
 * clears the entry, or removes the entry on failure. pendingViews is read and written only while
 * holding lock.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageViewHelper
{
    private static ImageViewHelper instance = null;
    /**
     * Maps each image name to the requests waiting for it. An entry exists while a download for
     * that name is queued or running.
     */
    Map<String, List<ImageViewInfo>> pendingViews = new HashMap();
    /**
     * Guards pendingViews. HelperDownloadCallback synchronizes on this same object.
     */
    Object lock = new Object();

    private ImageViewHelper()
    {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized ImageViewHelper getInstance()
    {
        ImageViewHelper localImageViewHelper;
        try
        {
            if (instance == null)
                instance = new ImageViewHelper();
            localImageViewHelper = instance;
            return localImageViewHelper;
        }
        finally
        {
        }
    }

    /**
     * Offline, this returns without a callback. The name is removed from pendingViews, so a later
     * loadView call for it starts a new download.
     */
    public final void downloadImage(ImageViewInfo paramImageViewInfo)
    {
        AdvLogger.logInfo("ImageViewHelper", "downLoadImageView enter...");
        // The network is checked on the pool thread when the task runs, not when loadView queued
        // it.
        if (ImageViewUtils.isNetworkAvailable())
            new ImageDownloader().sendRequest(paramImageViewInfo, new HelperDownloadCallback(this));
        else
            synchronized (this.lock)
            {
                this.pendingViews.remove(paramImageViewInfo.getName());
            }
    }

    /**
     * Callbacks run on the download thread while the lock is held, so a slow callback blocks
     * loadView on other threads. For example, three loadView calls for "a" before the download
     * ends give a list of size 3, three onImageLoaded calls, and then removal of the entry, so the
     * next loadView for "a" downloads again.
     */
    public final void notifyView(String paramString)
    {
        AdvLogger.logInfo("ImageViewHelper", "notifyUI enter...");
        synchronized (this.lock)
        {
            List<ImageViewInfo> localList = this.pendingViews.get(paramString);
            // Nothing is pending under this name, so no callback runs; the case is only logged.
            if (localList == null)
            {
                AdvLogger.logError("ImageViewHelper", "notifyUI listview info is null...");
            }
            else
            {
                AdvLogger.logInfo("ImageViewHelper", "readFileInfosList size: " + localList.size());
                for (ImageViewInfo localImageViewInfo : localList)
                {
                    if (localImageViewInfo.getCallback() != null)
                        localImageViewInfo.getCallback().onImageLoaded(localImageViewInfo.getPosition(), localImageViewInfo.getUrl());
                }
                this.pendingViews.remove(paramString);
            }
        }
    }

    /**
     * The arguments are, in order: position, URL, file name, save directory and callback.
     * ImageViewManager.loadImage passes them in that order.
     */
    public final void loadView(int paramInt, String paramString1, String paramString2, String paramString3, ImageLoadCallback paramImageLoadCallback)
    {
        AdvLogger.logInfo("ImageViewHelper", "loadBitmapView enter...");
        ImageViewInfo localImageViewInfo = new ImageViewInfo();
        localImageViewInfo.setPosition(paramInt);
        localImageViewInfo.setSaveDir(paramString3);
        localImageViewInfo.setCallback(paramImageLoadCallback);
        localImageViewInfo.setName(paramString2);
        localImageViewInfo.setUrl(paramString1);
        synchronized (this.lock)
        {
            // Only start a download when none is pending for this image name
            if (((List)this.pendingViews.get(localImageViewInfo.getName())) == null)
            {
                // The list holds this first request. A later call for the same name while it
                // is pending is added to the list and notified with it.
                ArrayList localArrayList = new ArrayList();
                localArrayList.add(localImageViewInfo);
                this.pendingViews.put(localImageViewInfo.getName(), localArrayList);
                ImageLoadTask localImageLoadTask = new ImageLoadTask(localImageViewInfo);
                ThreadPoolManager.getInstance().execute(localImageLoadTask);
            }
            else
            {
                this.pendingViews.get(localImageViewInfo.getName()).add(localImageViewInfo);
            }
        }
    }
}
