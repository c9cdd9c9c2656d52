/*
 * Background job that records a downloaded ad picture in the ad database by its ad id and local
 * path; AdvsDownloadListener starts it on a fresh thread for each loaded image.
 */
package com.huawei.cloudwifi.ads;

import com.huawei.cloudwifi.ads.database.AdvDataBaseLogic;

final class AdvSaveRunnable implements Runnable
{
    final AdvsDownloadListener listener;
    final int advId;
    final String advPath;

    AdvSaveRunnable(AdvsDownloadListener listener, int advId, String advPath)
    {
        this.listener = listener;
        this.advId = advId;
        this.advPath = advPath;
    }

    public final void run()
    {
        AdvDataBaseLogic.getInstance().insertPicData(advId, advPath);
    }
}
