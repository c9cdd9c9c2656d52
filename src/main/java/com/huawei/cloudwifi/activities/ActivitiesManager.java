/*
 * Static front for the activity sync: it forwards sync requests and handler registration to the
 * ActivitiesUpdater singleton, and it answers whether an activity is online from the
 * effect-activity database. It keeps three values in private SharedPreferences. The activities
 * version lives in "activities_version_tag", and the last sync and last show times live in
 * "last_sync". The stored times are checked against today through SyncTimeManager. A value of -1
 * means none, and the request path writes -1 back after a failed response so the next check
 * reports not synced today.
 */
package com.huawei.cloudwifi.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.huawei.cloudwifi.been.Credentials;
import com.huawei.cloudwifi.db.EffectActivityDb;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;

import java.util.List;

/**
 * Activities manager 
 * 
 */
public final class ActivitiesManager
{

    private static final ActivitiesManager instance = new ActivitiesManager();

    private ActivitiesManager()
    {
    }
    
    /**
     * The instance is built eagerly when the class loads, so this only returns it; it is needed
     * just for addHandler and removeHandler, the only instance methods.
     */
    public static synchronized ActivitiesManager getInstance()
    {
        return instance;
    }
    
    /**
     * Clears the updater's in-flight flag so the next syncActivities call can start a new request
     * thread.
     */
    public static void resetSyncing()
    {
        ActivitiesUpdater.getInstance().resetSyncing();
    }
    
    /**
     * Does nothing for a null context, reports 20002 without starting a thread when there is no
     * network, and is ignored while a request is already in flight.
     */
    public static void syncActivities(final Context context, final boolean notifyResult)
    {
        ActivitiesUpdater.getInstance().requestSync(context, notifyResult);
    }
    
    public static boolean isActivityOnline(final Context context, String actId)
    {
        String[] ids = {actId};
        // Online only when the query returns exactly one row for actId and that row's retry count
        // is 1; a null, empty or longer list counts as offline.
        List<Credentials> activities = EffectActivityDb.getInstance(context).queryByIds(ids);
        boolean isOnline = (activities != null && activities.size() == 1 && activities.get(0).getRetryCount() == 1);
        // Activity 1001 counts as online until the first sync of the day
        if ((!isSyncedToday(context)) && 1001 == Integer.valueOf(actId))
        {
        	isOnline = true;
        }
    	CloudLogger.debug("LibV1.0.1", "ActivitiesManager", "Activity " + actId + " is online : " + isOnline);
        
        return isOnline;
    }
    
    public static int getActivitiesVersion(final Context context)
    {
    	SharedPreferences sharedPreferences = context.getSharedPreferences("activities_version_tag", Context.MODE_PRIVATE);
    	// -1 when nothing has been saved or after a reset; buildActivitiesRequest then leaves the
    	// request version unset.
    	return sharedPreferences.getInt("activities_version", -1);
    }
    
    public static void saveActivitiesVersion(final Context context, int version)
    {
    	SharedPreferences sharedPreferences = context.getSharedPreferences("activities_version_tag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("activities_version", version);
        // commit writes synchronously before returning; its boolean result is not checked.
        editor.commit();
    }
    
    public static boolean isSyncedToday(final Context context)
    {
        SyncTimeManager syncTimeMgr = SyncTimeManager.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_sync", Context.MODE_PRIVATE);
        long lastSyncTime = sharedPreferences.getLong("last_sync_time", -1);
        // A stored -1 means never synced or reset after a failed response; only a return of 1 from
        // isToday counts as today.
        boolean isSyncedToday = (-1l != lastSyncTime) && (1 == syncTimeMgr.isToday(lastSyncTime));
        CloudLogger.debug("LibV1.0.1", "ActivitiesManager", "isSyncedToday : " + isSyncedToday);
        return isSyncedToday;
    }
    
    /**
     * Null handlers are dropped here, and the updater also skips a handler it already holds.
     */
    public final synchronized void addHandler(Handler handler)
    {
        if (null != handler)
        {
            ActivitiesUpdater.getInstance().addHandler(handler);
        }
    }
    
    public final synchronized void removeHandler(Handler handler)
    {
        if (null != handler)
        {
            ActivitiesUpdater.getInstance().removeHandler(handler);
        }
    }
    
    /**
     * Saving -1 makes isSyncedToday false until a later time is stored.
     */
    public static void saveLastSyncTime(final Context context, long time)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_sync_time", time);
        editor.commit();
    }
    
    /**
     * Shares the "last_sync" file with the sync time but uses its own key, so showing and syncing
     * are tracked separately.
     */
    public static void saveLastShowTime(final Context context, long time)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_sync", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_show_time", time);
        editor.commit();
    }
    
    public static boolean isShowedToday(final Context context)
    {
        SyncTimeManager syncTimeMgr = SyncTimeManager.getInstance();
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_sync", Context.MODE_PRIVATE);
        long lastShowTime = sharedPreferences.getLong("last_show_time", -1);
        boolean isShowedToday = (-1l != lastShowTime) && (1 == syncTimeMgr.isToday(lastShowTime));
        CloudLogger.debug("LibV1.0.1", "ActivitiesManager", "is showed toady : " + isShowedToday);
        return isShowedToday;
    }
    
}
