/*
 * Runs one activity refresh request on its own thread. It builds the request from the stored
 * version, sends it through GafRequestClient under the refreshActs service, and hands any non-null
 * response to the updater for parsing and storage.
 */
package com.huawei.cloudwifi.activities;

import android.content.Context;

import com.huawei.cloudwifi.appmarket.AppMarketManager;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.activities.request.EffectActivitesReq;
import com.huawei.cloudwifi.logic.request.GafRequest;

final class ActivitiesRequestThread extends Thread
{

    final ActivitiesUpdater updater;
    
    final Context context;
    
    final boolean notifyResult;
    
    ActivitiesRequestThread(final ActivitiesUpdater updater, final Context context, final boolean notifyResult)
    {
        super();
        this.updater = updater;
        this.context = context;
        this.notifyResult = notifyResult;
    }
    
    @Override
    public final void run()
    {
    	CloudLogger.debug("LibV1.0.1", "UpdateActivities", "start activity request");
    	EffectActivitesReq req = ActivitiesUpdater.buildActivitiesRequest(context);
    	GafRequest gafReq = new GafRequest("refreshActsReq", ServiceNames.refreshActs, req);
        String response = GafRequestClient.getInstance().call(gafReq);
        // A null response reports 20003 and registers the receiver. It also resets the version and
        // last sync time to -1, so the next request sends no version and isSyncedToday reports
        // false.
        if (null == response)
        {
        	CloudLogger.debug("LibV1.0.1", "UpdateActivities", "resp is null");
            ActivitiesUpdater.reportResult(notifyResult, 20003);
            AppMarketManager.getInstance().registerReceiver();
            ActivitiesManager.saveActivitiesVersion(context, -1);
            ActivitiesManager.saveLastSyncTime(context, -1);
        }
        else
        {
            updater.handleResponse(response, context, notifyResult);
        }
    }
    
}
