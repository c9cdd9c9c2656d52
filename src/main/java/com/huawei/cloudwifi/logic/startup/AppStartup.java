/*
 * Lazily created singleton that refreshes several app subsystems in one call. refreshAll asks
 * ResConfManager for an update, starts a ResLangManager resource refresh, checks the server time,
 * and syncs activities when they have not yet been synced today.
 */
package com.huawei.cloudwifi.logic.startup;

import android.content.Context;

import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.logic.resconf.ResConfManager;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;

/**
 * 启动管理
 * 
 */
public final class AppStartup
{
    private static AppStartup instance = null;
    
    private Context context = null;
    
    private AppStartup(Context pContext)
    {
        context = pContext;
    }
    
    /**
     * Returns null for a null context. The first non-null context is kept for the instance's
     * lifetime, and contexts passed later are ignored.
     */
    public static synchronized AppStartup getInstance(Context pContext)
    {
        if (pContext == null)
        {
            return null;
        }
        if (instance == null)
        {
            instance = new AppStartup(pContext);
        }
        return instance;
    }
    
    public void refreshAll()
    {
        // Holding the instance's monitor serializes concurrent refreshAll calls.
        synchronized (instance)
        {
            ResConfManager.getInstance().requestUpdate();
            ResLangManager.getInstance().refreshResInfo();
            SyncTimeManager.getInstance().checkServerTime();
            ActivitiesManager.getInstance();
            if (!ActivitiesManager.isSyncedToday(context))
            {
                ActivitiesManager.getInstance();
                ActivitiesManager.syncActivities(context, false);
            }
        }
    }
}
