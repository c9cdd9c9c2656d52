/*
 * Broadcast receiver that, on any intent it gets, asks the WLAN fragment to refresh the day's
 * traffic consumption when the conditions checked in updateConnectedLayout hold.
 */
package com.huawei.cloudwifi.wlan.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AccountRefreshReceiver extends BroadcastReceiver
{
    final TabWlanFragment fragment;
    
    AccountRefreshReceiver(final TabWlanFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        fragment.updateConnectedLayout();
    }
}
