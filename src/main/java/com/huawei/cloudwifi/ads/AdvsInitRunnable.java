/*
 * Resets the ad feature: deletes all stored ad data, releases the image thread pool, and clears
 * the image cache only if the pool reports it is over.
 */
package com.huawei.cloudwifi.ads;

import com.huawei.cloudwifi.ads.database.AdvDataBaseLogic;
import com.huawei.cloudwifi.ui.advertisement.image.ImageViewManager;
import com.huawei.cloudwifi.ui.advertisement.image.ThreadPoolManager;

final class AdvsInitRunnable implements Runnable
{
    public final void run()
    {
        AdvDataBaseLogic.getInstance().deleteAllData();
        ThreadPoolManager.getInstance().release();
        if (ThreadPoolManager.getInstance().isPoolOver()) 
        {
            ImageViewManager.getInstance().clearCache();
        }
    }
}
