/*
 * Forwards two local broadcast actions to the RefreshTimeLimitManager as requestUpdate calls. The
 * manager is set once at construction, and every other action is ignored.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local receiver of RefreshTimeLimitManager: on broadcast_connect_tserice or resConfigInfoUpdated it asks the owner to
 * fetch newer data.
 */
final class RefreshTimeLimitReceiver extends BroadcastReceiver
{
    final RefreshTimeLimitManager owner;

    RefreshTimeLimitReceiver(RefreshTimeLimitManager pOwner)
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
        // Both actions lead to the same update request; a null action fails both equals checks and
        // nothing happens.
        if ("broadcast_connect_tserice".equals(action) || "resConfigInfoUpdated".equals(action))
        {
            owner.requestUpdate();
        }
    }
}
