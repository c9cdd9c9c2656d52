/*
 * Background job for one ad list request. It builds an AdvsListReq from a GafRequestClient base,
 * AdvUtils.getAdvVersion and the screen resolution, then sends it as refreshAdvReq with a 20
 * second timeout and parses the JSON reply into manager.listResult. It then acts on the
 * resultCode: on 000000 it stores the ads, saves version and update time and downloads pictures,
 * and on 404011 it resets the ad data. It clears manager.requesting when it finishes, so
 * requestAdvs can start again.
 */
package com.huawei.cloudwifi.ads;

import android.text.TextUtils;

import com.huawei.cloudwifi.ads.database.AdvDataBaseLogic;
import com.huawei.cloudwifi.logic.ServiceNames;
import com.huawei.cloudwifi.logic.account.gafrequest.GafRequestClient;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.AdvUtils;
import com.huawei.cloudwifi.ui.advertisement.AdvsListReq;
import com.huawei.cloudwifi.ui.advertisement.AdvsListResponse;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.List;

import org.json.JSONObject;

final class AdvsRequestRunnable implements Runnable
{
    final AdvsRequestManager manager;

    AdvsRequestRunnable(AdvsRequestManager advsRequestManager)
    {
        this.manager = advsRequestManager;
    }

    public final void run()
    {
        manager.listReq = new AdvsListReq();
        manager.listReq.setBase(GafRequestClient.newBase());
        manager.listReq.setVer(AdvUtils.getAdvVersion());
        // Without a resolution no request is sent; the flag is then cleared in the else branch at
        // the end.
        if (!TextUtils.isEmpty(AdvertisementUtils.getScreenResolution())) 
        {
            manager.listReq.setResolution(AdvertisementUtils.getScreenResolution());
            // refreshType starts at -1 so the log shows when no reply was parsed; a parsed reply
            // without the key gives 2.
            int refreshType = -1;
            String resultCode = null;
            try 
            {
                AdvLogger.logInfo("AdvsGAFReq", "sendGafReq enter... ");
                GafRequest gafRequest = new GafRequest("refreshAdvReq", ServiceNames.refreshAdv, manager.listReq);
                gafRequest.setTimeoutMs(20000);

                String result = GafRequestClient.getInstance().call(gafRequest);
                if (TextUtils.isEmpty(result))
                {
                    // An empty reply ends the job after clearing the flag, skipping all handling.
                    manager.requesting.set(false);
                    return;
                }
                JSONObject root = new JSONObject(result);
                manager.listResult = new AdvsListResponse();
                manager.listResult.setMessage("");
                resultCode = JsonUtil.getString(root, "resultCode", null);
                refreshType = JsonUtil.getInt(root, "refreshType", 2);
                manager.listResult.setCode(refreshType);
                List<AdvInfo> advsList = AdvsRequestManager.parseAdvs(root);
                if ((advsList != null) && (advsList.size() > 0)) 
                {
                    manager.listResult.setAdvList(advsList);
                    AdvLogger.logInfo("AdvsGAFReq", "advsList: " + advsList.size());
                }
                long version = root.optLong("ver");
                manager.listResult.setVersion(version);
            }
            catch (Exception ex) 
            {
                // Any failure while calling or parsing sets a code that matches neither branch
                // below, so the outcome is only logged.
                resultCode = "111111";
                VersionLog.logDebugOnly("AdvsGAFReq", "Exception:" + ex.toString());
            }
            AdvLogger.logInfo("AdvsGAFReq", "advs req resCode: " + resultCode + " |refreshType: " + refreshType);
            AdvLogger.logInfo("AdvsGAFReq", "disposeMessage enter... ");

            if ("000000".equals(resultCode)) 
            {
                AdvLogger.logInfo("AdvsGAFReq", "disposeMessage type: " + manager.listResult.getCode());
                // An empty ad list is passed to insertData with false whatever the refreshType,
                // and version, update time and downloads proceed without checking insertData's
                // result.
                if (manager.listResult.getAdvList().isEmpty()) 
                {
                    AdvLogger.logInfo("AdvsGAFReq", "disposeMessage data success,size is 0... ");
                    AdvDataBaseLogic.getInstance().insertData(manager.listResult.getAdvList(), false);
                    AdvUtils.saveAdvVersion(manager.listResult.getVersion());
                    AdvUtils.saveUpdateAdvTime(System.currentTimeMillis());
                    AdvertisementUtils.downloadAdvsPics();
                }
                else 
                {
                    // With ads present, refreshType 1 passes false and refreshType 2 passes true
                    // to insertData. Version, time and downloads follow only when insertData
                    // returns true, and any other refreshType stores nothing.
                    if (manager.listResult.getCode() == 1) 
                    {
                        if (AdvDataBaseLogic.getInstance().insertData(manager.listResult.getAdvList(), false))
                        {
                            AdvLogger.logInfo("AdvsGAFReq", "disposeMessage data success... ");
                            AdvUtils.saveAdvVersion(manager.listResult.getVersion());
                            AdvUtils.saveUpdateAdvTime(System.currentTimeMillis());
                            AdvertisementUtils.downloadAdvsPics();
                        } 
                    } 
                    else if (manager.listResult.getCode() == 2) 
                    { 
                        if (AdvDataBaseLogic.getInstance().insertData(manager.listResult.getAdvList(), true)) 
                        {
                            AdvLogger.logInfo("AdvsGAFReq", "disposeMessage data success... ");
                            AdvUtils.saveAdvVersion(manager.listResult.getVersion());
                            AdvUtils.saveUpdateAdvTime(System.currentTimeMillis());
                            AdvertisementUtils.downloadAdvsPics();
                        }
                    } 
                }
            }
            else if ("404011".equals(resultCode))
            {
                AdvLogger.logInfo("AdvsGAFReq", "disposeMessage ADVS_REQ_UNSURPPORT... ");
                // This result code resets the ad feature on a separate thread through
                // AdvsInitRunnable.
                AdvertisementUtils.startAdvsInitThread();
            }
            else{
                AdvLogger.logInfo("AdvsGAFReq", "disposeMessage code: " + resultCode);
            }
            // Cleared only after handling, so updateAdvsData cannot start a second request while
            // this thread is still storing the reply.
            manager.requesting.set(false);
        } else {
            AdvLogger.logError("AdvsGAFReq", "advlistReq display is null!");
            manager.requesting.set(false);
        }
    }
}
