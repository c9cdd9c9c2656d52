/*
 * Owns the advertisement image cache directory at cache/ad/start under the app's files directory,
 * and is the entry point for loading, reading and deleting cached images. Each image is stored
 * under the name that ImageViewUtils.getBase64ImageName gives for its URL. loadImage hands that
 * name, the URL and the directory to ImageViewHelper for download, and getBitmap and deleteBitmap
 * look up the same name in the directory. Downloads fail unless the directory exists, and
 * ensureCacheDir is what creates it.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.util.AppContext;

import java.io.File;

public final class ImageViewManager
{
    private static ImageViewManager instance = null;
    private String cacheDir = null;

    private ImageViewManager()
    {
        // Requires AppContext.getContext() to be non-null at the first getInstance call; otherwise
        // this line throws NullPointerException.
        this.cacheDir = (AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "cache/ad/start");
    }

    public static synchronized ImageViewManager getInstance()
    {
        ImageViewManager localImageViewManager;
        try
        {
            if (instance == null)
                instance = new ImageViewManager();
            localImageViewManager = instance;
            return localImageViewManager;
        }
        finally
        {
        }
    }

    /**
     * Deletes entries one level deep and then the directory, ignoring every result. File.delete
     * does not remove a non-empty subdirectory, and in that case the final delete of the cache
     * directory also returns false.
     */
    public final void clearCache()
    {
        File localFile1 = new File(this.cacheDir);
        // If the cache path is a plain file, that file alone is deleted.
        if (localFile1.isFile())
        {
            localFile1.delete();
        }
        else if (localFile1.isDirectory())
        {
            File[] arrayOfFile = localFile1.listFiles();
            if ((arrayOfFile != null) && (arrayOfFile.length != 0))
            {
                for (int i = 0; i < arrayOfFile.length; i++)
                    if (arrayOfFile[i] != null)
                        arrayOfFile[i].delete();
                localFile1.delete();
            }
            else
            {
                localFile1.delete();
            }
        }
    }

    /**
     * Returns whatever ImageViewUtils.deleteImageFile reports for the derived name in the cache
     * directory.
     */
    public final boolean deleteBitmap(String paramString)
    {
        AdvLogger.logInfo("ImageViewManager", "delBitmapView enter...");
        String str = ImageViewUtils.getBase64ImageName(paramString);
        return ImageViewUtils.deleteImageFile(this.cacheDir, str);
    }

    /**
     * True when the path already exists or mkdirs succeeds. A regular file at the path also gives
     * true, because only exists() is checked.
     */
    public final boolean ensureCacheDir()
    {
        boolean bool = true;
        File localFile = new File(this.cacheDir);
        if (!localFile.exists())
        {
            if (localFile.mkdirs())
            {
                AdvLogger.logInfo("ImageViewManager", "mkdirs is ok");
            }
            else
            {
                AdvLogger.logError("ImageViewManager", "mkdirs is fail");
                bool = false;
            }
        }
        return bool;
    }

    /**
     * Returns null for an empty URL or an empty derived name. Otherwise it returns whatever
     * readBitmapFromRam gives for that name in the cache directory.
     */
    public final Bitmap getBitmap(String paramString)
    {
        Bitmap localBitmap = null;
        AdvLogger.logInfo("ImageViewManager", "getBitmapView enter...");
        if (TextUtils.isEmpty(paramString))
        {
            AdvLogger.logError("ImageViewManager", "getBitMapView url is null...");
        }
        else
        {
            String str = ImageViewUtils.getBase64ImageName(paramString);
            if (TextUtils.isEmpty(str))
                AdvLogger.logError("ImageViewManager", "getBitMapView base64Name is null...");
            else
                localBitmap = ImageViewUtils.readBitmapFromRam(this.cacheDir, str);
        }
        return localBitmap;
    }

    /**
     * True means the request was queued or joined a pending download, not that the image is ready;
     * the callback later receives paramInt as the position. False means the derived name was empty
     * and nothing was queued.
     */
    public final boolean loadImage(int paramInt, String paramString, ImageLoadCallback paramImageLoadCallback)
    {
        boolean bool;
        String str = ImageViewUtils.getBase64ImageName(paramString);
        if (TextUtils.isEmpty(str))
        {
            AdvLogger.logError("ImageViewManager", "getBitMapView base64Name is null...");
            bool = false;
        }
        else
        {
            ImageViewHelper.getInstance().loadView(paramInt, paramString, str, this.cacheDir, paramImageLoadCallback);
            bool = true;
        }
        return bool;
    }
}
