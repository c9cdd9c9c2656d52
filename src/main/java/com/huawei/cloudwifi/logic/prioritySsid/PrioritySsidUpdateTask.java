/*
 * Rebuilds the priority SSID data for the manager's current mcc in three passes over the queried
 * profiles. First it collects the operator ids that have a non-"OVS" profile. Next it drops the
 * "OVS" profiles of those operators. Last it attaches each remaining profile's SSID list from
 * RefreshSsidManager and drops profiles that have none. It publishes the surviving profiles and
 * the union of their SSIDs, or null and an empty list when the query finds nothing, then sends
 * "t_access_point_updated" and clears updating.
 */
package com.huawei.cloudwifi.logic.prioritySsid;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.ProfileDetail;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.prioritySsid.db.PrioritySsidQuery;
import com.huawei.cloudwifi.logic.refrssid.RefreshSsidManager;
import com.huawei.cloudwifi.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PrioritySsidUpdateTask implements Runnable
{
    final PrioritySsidManager owner;

    PrioritySsidUpdateTask(PrioritySsidManager pOwner)
    {
        owner = pOwner;
    }
    
    @Override
    public final void run()
    {
        CloudLogger.info("LibV1.0.1", "OpPrioSsidL", "update:" + Thread.currentThread().getId());
        CloudLogger.debug("LibV1.0.1", "OpPrioSsidL", "updateOpPrioSsidInfoBusiness mmc:" + owner.mcc);
        // With an empty mcc nothing is queried or broadcast, and the previous lists stay as they
        // were.
        if (!TextUtils.isEmpty(owner.mcc))
        {
            List<Integer> opIds = new ArrayList<Integer>();
            List<ProfileDetail> oPPrioSsids = PrioritySsidQuery.queryPrioritySsids(owner.mcc);
            if (oPPrioSsids != null && !oPPrioSsids.isEmpty())
            {
                for (ProfileDetail oPPrioSsid : oPPrioSsids)
                {
                    if (!opIds.contains(oPPrioSsid.getOp()))
                    {
                        if (!"OVS".equals(oPPrioSsid.getRegion()))
                        {
                            opIds.add(oPPrioSsid.getOp());
                        }
                    }
                }
                
                // Example: profiles (op 1, region A), (op 1, OVS) and (op 2, OVS) leave (op 1,
                // region A) and (op 2, OVS). Only operator 1 has a non-OVS profile, so only its
                // OVS profile is removed.
                Iterator<ProfileDetail> iter = oPPrioSsids.iterator();
                while (iter.hasNext())
                {
                    ProfileDetail oPPrioSsid = iter.next();
                    if ("OVS".equals(oPPrioSsid.getRegion()))
                    {
                        if (opIds.contains(oPPrioSsid.getOp()))
                        {
                            iter.remove();
                        }
                    }
                }
                
                iter = oPPrioSsids.iterator();
                List<String> allSsids = new ArrayList<String>();
                while (iter.hasNext())
                {
                    ProfileDetail oPPrioSsid = iter.next();
                    RefreshSsidManager.getInstance();
                    List<String> subSsids = RefreshSsidManager.getSsidList(oPPrioSsid.getOp(), oPPrioSsid.getRegion());
                    if (subSsids == null || subSsids.isEmpty())
                    {
                        iter.remove();
                    }
                    else
                    {
                        oPPrioSsid.setSsidList(subSsids);
                        // SSIDs shared by several profiles are added once, in first-seen order.
                        // The profiles are still in the ascending col7 (prio) order returned by
                        // the query.
                        for (String ssid : subSsids)
                        {
                            if (!allSsids.contains(ssid))
                            {
                                allSsids.add(ssid);
                            }
                        }
                    }
                }
                
                owner.ssidList = oPPrioSsids;
                owner.ssidNames= allSsids;
                
                BroadcastUtils.sendLocalBroadcast("t_access_point_updated");
            }
            else
            {
                owner.ssidList = null;
                owner.ssidNames= new ArrayList<String>();
                BroadcastUtils.sendLocalBroadcast("t_access_point_updated");
            }
        }
        
        owner.updating.set(false);
    }
}
