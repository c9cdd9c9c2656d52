/*
 * Dispatches each received intent by its action string to one of two methods of the ResLangManager
 * passed in at construction, and ignores any other action.
 */
package com.huawei.cloudwifi.logic.langres;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local receiver of ResLangManager: reloadResKeyValues reloads the cached strings, the connect and
 * resConfigInfoUpdated actions fetch unsynced languages.
 */
final class ResLangReceiver extends BroadcastReceiver
{
    final ResLangManager owner;

    ResLangReceiver(ResLangManager pOwner)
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
        // The literal is compared first, so an intent with no action matches neither branch and is
        // dropped.
        if ("reloadResKeyValues".equals(action))
        {
            owner.notifyLangChanged();
        }
        else if ("broadcast_connect_tserice".equals(action) || "resConfigInfoUpdated".equals(action))
        {
            owner.refreshResInfo();
        }
    }
}
