package com.huawei.cloudwifi.appmarket;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.log.VersionLog;

/**
 * The vendor app market (package com.huawei.appmarket), where the tasks that give extra WLAN time
 * are done.
 */
public final class AppMarketManager
{
    private static final String TAG = "AppMarketManager";
    
    private static final String MARKET_PACKAGE = "com.huawei.appmarket";
    
    private static final AppMarketManager instance = new AppMarketManager();
    
    private BroadcastReceiver networkReceiver;
    
    private AppMarketManager()
    {
    }
    
    public static AppMarketManager getInstance()
    {
        return instance;
    }
    
    /**
     * Opens the market's start screen; nothing opens when the market is not installed.
     */
    public static void jumpToAppMarket(Activity activity)
    {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(MARKET_PACKAGE);
        VersionLog.logInfo(TAG, "jumpToAppMarket found:" + (intent != null));
        if (intent != null)
        {
            activity.startActivity(intent);
        }
    }
    
    public boolean isPackageInstalled(Context context, String packageName)
    {
        try
        {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
    
    /**
     * Called when the market activities could not be synced: once a network is up again (a later
     * connectivity change, not the sticky one delivered at registration), the sync is retried once.
     */
    public synchronized void registerReceiver()
    {
        if (this.networkReceiver != null)
        {
            return;
        }
        this.networkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (!isInitialStickyBroadcast() && NetworkUtil.isNetworkAvailable())
                {
                    unregisterReceiver();
                    ActivitiesManager.syncActivities(context, false);
                }
            }
        };
        BroadcastUtils.registerReceiver(this.networkReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
    }
    
    synchronized void unregisterReceiver()
    {
        if (this.networkReceiver != null)
        {
            BroadcastUtils.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
    }
}
