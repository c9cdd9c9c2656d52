/*
 * Static helpers for the ad feature: screen size for requests, downloads of ad pictures not yet
 * fetched, a reset thread, and the daily ad list refresh. updateAdvsData is the gate that calls
 * AdvsRequestManager.requestAdvs. That request job later calls downloadAdvsPics after storing a
 * new list, or startAdvsInitThread when the server returns the 404011 code.
 */
package com.huawei.cloudwifi.ads;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.huawei.cloudwifi.ads.database.AdvDataBaseLogic;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.ui.advertisement.AdvExtra;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.AdvUtils;
import com.huawei.cloudwifi.ui.advertisement.image.ImageViewManager;
import com.huawei.cloudwifi.util.AppContext;

import java.util.Iterator;
import java.util.List;

public final class AdvertisementUtils
{
    /**
     * 获取屏幕分辨率
     */
    public static String getScreenResolution()
    {
        // Returns width*height of the default display in pixels, e.g. 1080*1920, or an empty
        // string when no app context is available; an empty result makes the ad request stop
        // without sending.
        String resolution = "";
        Context context = AppContext.getContext();
        if (null != context)
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point outsize = new Point();
            wm.getDefaultDisplay().getSize(outsize);
            resolution = outsize.x + "*" + outsize.y;
        }
        
        return resolution;
    }
    
    public static void downloadAdvsPics() {
        String TAG = "AdvertisementUiUtils";
        AdvLogger.logInfo(TAG, "startDownAdvsPic enter...");
        boolean hasCacheImg = ImageViewManager.getInstance().ensureCacheDir();
        // Downloads start only when the network is available, the image cache directory exists and
        // the ad support tag is 1.
        if (AdvUtils.isNetworkAvailable() && hasCacheImg && AdvUtils.getSupportAdvTag() == 1) 
        {
            List<AdvExtra> undownLoadList = AdvDataBaseLogic.getInstance().queryUndownLoadAdvDetails();
            AdvLogger.logInfo(TAG, "startDownAdvsPic list " + undownLoadList.size());
            Iterator<AdvExtra> itertor = undownLoadList.iterator();
            while (itertor.hasNext()) 
            {
                AdvExtra undownLoadDetail = itertor.next();
                // The per-ad network rule comes from getCount: 1 downloads only on an available
                // WIFI connection, 3 downloads on any network, and any other value is skipped.
                int netType = undownLoadDetail.getCount();
                if (netType == 1)
                {
                    // these pictures are only downloaded over an available WIFI connection
                    boolean isWifi = false;
                    Context context = AppContext.getContext();
                    if (null != context)
                    {
                        NetworkInfo networkInfo = ((ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        isWifi = null != networkInfo && networkInfo.isAvailable()
                                && networkInfo.getTypeName().equalsIgnoreCase("WIFI");
                    }
                    if (isWifi)
                    {
                        ImageViewManager.getInstance().loadImage(
                                undownLoadDetail.getType(), undownLoadDetail.getContent(), 
                                new AdvsDownloadListener());
                        // continue skips the netType 3 test; off WIFI a netType 1 entry falls
                        // through to that test, fails it, and is not downloaded this time.
                        continue;
                    }
                }
                if (netType == 3)
                {
                    ImageViewManager.getInstance().loadImage(
                            undownLoadDetail.getType(), undownLoadDetail.getContent(),
                            new AdvsDownloadListener());
                }
            }
        }
    }
    
    public static void startAdvsInitThread() {
        // Runs AdvsInitRunnable on a new thread, so the clearing of the database and cache stays
        // off the caller's thread.
        new Thread(new AdvsInitRunnable()).start();
    }
    
    public static void updateAdvsData() {
        String TAG = "AdvertisementUiUtils";
        AdvLogger.logInfo(TAG, "startUpdateData prepare...");
        long currentTime = System.currentTimeMillis();
        int tag = AdvUtils.getSupportAdvTag();
        AccountManager.getInstance();
        AdvLogger.logInfo(TAG, "startUpdateData " + "tag: " + tag + " |" + "init: " + 
                AccountManager.isAccountReady() + " |" + "net: " + 
                        AdvUtils.isNetworkAvailable() + " |" + "day: " + 
                        AdvUtils.isSameDay(currentTime) + " |" + "isReqing: " + 
                        AdvsRequestManager.getInstance().isRequesting() + " |" + "time: " + currentTime);
        
        // A request is sent only with support tag 1, a ready account, an available network,
        // isSameDay false for the current time, and no request already running; the log above only
        // reports these inputs.
        if (AdvUtils.getSupportAdvTag() == 1) {
            AccountManager.getInstance();
            if (AccountManager.isAccountReady() &&
                    AdvUtils.isNetworkAvailable() &&
                    !AdvUtils.isSameDay(currentTime) &&
                    !AdvsRequestManager.getInstance().isRequesting()) {
                AdvLogger.logInfo(TAG, "startUpdateData sendAdvsRequest...");
                AdvsRequestManager.getInstance().requestAdvs();
            }
        }
    }
}
