/*
 * Broadcast receiver that starts a background share-resource refresh each time a
 * resConfigInfoUpdated intent arrives.
 */
package com.huawei.cloudwifi.share.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResConfigReceiver extends BroadcastReceiver
{
    final ShareRequestManager manager;
    
    ResConfigReceiver(ShareRequestManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Null intents and other actions are ignored, so no refresh thread is started for them.
        if (intent == null || !"resConfigInfoUpdated".equals(intent.getAction()))
        {
            return;
        }
        manager.requestRefreshShareRes(new ResConfigCallback(this));
    }
}
