package com.huawei.cloudwifi.logic.refrssid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local receiver of RefreshSsidManager: on broadcast_connect_tserice or resConfigInfoUpdated it asks the owner to
 * fetch newer data.
 */
final class RefreshSsidReceiver extends BroadcastReceiver
{
    final RefreshSsidManager owner;

    RefreshSsidReceiver(RefreshSsidManager pOwner)
    {
        super();
        owner = pOwner;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        final String action = intent.getAction();
        if ("broadcast_connect_tserice".equals(action) || "resConfigInfoUpdated".equals(action))
        {
            owner.requestUpdate();
        }
    }
}
