/*
 * Singleton holding the priority SSID profiles for the current mcc, plus a flat list of their SSID
 * names. A PrioritySsidReceiver is registered for two local actions. It stores the mcc taken from
 * broadcasts and starts a PrioritySsidUpdateTask. That task rebuilds ssidList and ssidNames, then
 * clears updating.
 */
package com.huawei.cloudwifi.logic.prioritySsid;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.ProfileDetail;
import com.huawei.cloudwifi.util.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PrioritySsidManager
{
    private static PrioritySsidManager instance = new PrioritySsidManager();
    
    /**
     * Null before the first successful rebuild, and set back to null when the last query found no
     * profiles; getSsidList then returns null.
     */
    List<ProfileDetail> ssidList;
    
    List<String> ssidNames = new ArrayList<String>();
    
    AtomicBoolean updating = new AtomicBoolean(false);
    
    volatile String mcc = "";
    
    private BroadcastReceiver receiver = null;
    
    private PrioritySsidManager()
    {
        receiver = new PrioritySsidReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.refresh.ssid");
        filter.addAction("com.huawei.refresh.mcc");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, filter);
    }
    
    public static PrioritySsidManager getInstance()
    {
        return instance;
    }

    /**
     * Returns "unknown" when no mcc has been received yet or the stored mcc is empty.
     */
    public final String getMcc()
    {
        return TextUtils.isEmpty(mcc) ? "unknown" : mcc;
    }

    public final List<ProfileDetail> getSsidList()
    {
        return ssidList;
    }

    public final List<String> getSsidNames()
    {
        return ssidNames;
    }
}
