/*
 * Runs the activity sync as a singleton. requestSync checks the network, marks a sync in flight
 * and starts an ActivitiesRequestThread, whose response comes back to handleResponse.
 * handleResponse turns the "acts" array into rows and passes them to EffectActivityDb. The updater
 * registers itself as that database's listener, and onDataChanged clears the in-flight flag and
 * sends message 2 to every registered Handler. A non-zero or unparsable response registers the app
 * market receiver, reports 20003 and resets the stored version and last sync time to -1.
 */
package com.huawei.cloudwifi.activities;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.huawei.cloudwifi.appmarket.AppMarketManager;
import com.huawei.cloudwifi.db.DataChangeListener;
import com.huawei.cloudwifi.db.EffectActivityDb;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.activities.request.EffectActivitesReq;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updater function for effect activity
 * 
 */
public final class ActivitiesUpdater implements DataChangeListener
{

    private static final ActivitiesUpdater instance = new ActivitiesUpdater();

    /**
     * Set by requestSync and cleared by onDataChanged or resetSyncing; while it is true, further
     * sync requests only log and return.
     */
    private boolean syncing = false;

    /**
     * Guarded by the instance lock in addHandler, removeHandler and onDataChanged.
     */
    private List<Handler> handlers = new ArrayList<Handler>();
    
    private EffectActivityDb db = null;
    
    private ActivitiesUpdater()
    {
    	// The database is bound to the application context, not to the context later passed to
    	// requestSync.
    	db = EffectActivityDb.getInstance(AppContext.getContext());
    }
    
    public synchronized static ActivitiesUpdater getInstance()
    {
        return instance;
    }
    
    protected static EffectActivitesReq buildActivitiesRequest(final Context context)
    {
    	final EffectActivitesReq req = new EffectActivitesReq();

        req.setBase(GafRequestClient.newBase());
        req.setQueryType(1);
       
        List<Integer> list = new ArrayList<Integer>();
        // 2001 is always requested and 1001 is added first only in T-client mode, giving [1001,
        // 2001] there and [2001] otherwise.
        if (AccountConfig.isTClientMode())
        {
            list.add(1001);
        }
        list.add(2001);
        req.setActlist(list);
        
        int version = ActivitiesManager.getActivitiesVersion(context);
        // A stored -1 leaves the version unset; a stored 5, for example, is sent as the string
        // "5".
        if (version >= 0)
        {
            req.setVersion("" + version);
        }
                
        CloudLogger.debug("LibV1.0.1", "UpdateActivities", "local version : " + req.getVersion());
        
        return req;
    }
    
    protected final void requestSync(final Context context, final boolean notifyResult)
    {
        if (null == context)
        {
            return;
        }
        
        if (!NetworkUtil.isNetworkAvailable())
        {
            CloudLogger.debug("LibV1.0.1", "UpdateActivities", "Has no network when syncActivities  !");
            AppMarketManager.getInstance().registerReceiver();
            reportResult(notifyResult, 20002);
            return;
        }
        if (!syncing)
        {
            CloudLogger.debug("LibV1.0.1", "UpdateActivities", "Start syncActivities !");
            // The updater registers as the database listener before the thread starts;
            // onDataChanged is where syncing is cleared again.
            db.addListener(this);
            syncing = true;
            new ActivitiesRequestThread(this, context, notifyResult).start();
        }
        else
        {
            CloudLogger.debug("LibV1.0.1", "UpdateActivities", "A request has been send,please wait !");
        }
    }
    
    protected final void addHandler(Handler handler)
    {
        synchronized (instance)
        {
            // Skips null and handlers already in the list, so each Handler receives message 2 once
            // per change.
            if ((null != handlers) && (handler != null) && (!handlers.contains(handler)))
            {
                handlers.add(handler);
            }
        }
    }
    
    protected final void handleResponse(String response, final Context context, final boolean notifyResult)
    {
        try
        {
            JSONObject json = new JSONObject(response);
            // A missing resultCode defaults to -1 and takes the failure path; only 0 goes on to
            // parsing.
            int resultCode = JsonUtil.getInt(json, "resultCode", -1);
            
            CloudLogger.debug("LibV1.0.1", "UpdateActivities", "effect activity result: " + response);
            
            if (resultCode == 0)
            {
                parseActivities(json, context, notifyResult);
            }
            else
            {
            	CloudLogger.debug("LibV1.0.1", "UpdateActivities", "resp is not ok");
            	AppMarketManager.getInstance().registerReceiver();
                reportResult(notifyResult, 20003);
                ActivitiesManager.saveActivitiesVersion(context, -1);
                ActivitiesManager.saveLastSyncTime(context, -1);
            }
        }
        catch (JSONException e)
        {
        	// Malformed JSON ends the same way as a non-zero resultCode.
        	CloudLogger.debug("LibV1.0.1", "UpdateActivities", "catch exception");
        	AppMarketManager.getInstance().registerReceiver();
            reportResult(notifyResult, 20003);
            ActivitiesManager.saveActivitiesVersion(context, -1);
            ActivitiesManager.saveLastSyncTime(context, -1);
        }
    }
    
    private void parseActivities(JSONObject json,  final Context context, final boolean notifyResult)
    {
    	if (json != null)
        {
            // Defaults to 1 when absent and is passed to the database unchanged.
            int refreshType = JsonUtil.getInt(json, "refreshType", 1);
            List<ContentValues> value = new ArrayList<ContentValues>();
            JSONArray acts;
            JSONObject obj;
            try
            {
                acts = json.getJSONArray("acts");
                for (int i = 0; i < acts.length(); i++)
                {
                    // Each entry must be an object with actID, status and endTime; a missing key
                    // or non-object entry throws and stops the loop at that entry.
                    obj = (JSONObject)acts.get(i);
                    ContentValues values = new ContentValues();
                    values.put("actID", obj.getString("actID"));
                    values.put("status", obj.getString("status"));
                    values.put("endTime", obj.getString("endTime"));
                    value.add(values);
                }
            }
            catch (JSONException e)
            {
                // Rows built before the error are kept, and the database sync below still runs
                // with them, with an empty list if "acts" is missing.
                LibLog.logWithError("UpdateActivities", "error:" + e.getMessage(), null);
            }
            db.syncActivities(refreshType, value, json, context);
        } 
        else
        { 
            AppMarketManager.getInstance().registerReceiver();
            reportResult(notifyResult, 20003);
            ActivitiesManager.saveActivitiesVersion(context, -1);
            ActivitiesManager.saveLastSyncTime(context, -1);
        }
    }
    
    protected final void resetSyncing()
    {
        syncing = false;
    }
    
    protected final void removeHandler(Handler handler)
    {
        synchronized (instance)
        {
            if ((null != handlers) && (null != handler) && (handlers.contains(handler)))
            {
                handlers.remove(handler);
            }
        }
    }
    
    static void reportResult(final boolean notifyResult, final int syncResultCode)
    {
        // With notifyResult false, the given code is replaced by 20006 for every outcome; a 20002
        // no-network result, for example, shows 20006.
        if (notifyResult)
        {
            BroadcastUtils.showToast(syncResultCode);
        }
        else
        {
            BroadcastUtils.showToast(20006);
        }
    }
    
    @Override
    public final void onDataChanged()
    {
        // Holding the instance lock keeps addHandler and removeHandler from changing the list
        // during the loop.
        synchronized (instance)
        {
            syncing = false;
            for (Handler handler : handlers)
            {
                handler.sendEmptyMessage(2);
            }
        }
    }
}
