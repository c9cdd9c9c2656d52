/*
 * Turns a keyValueChanged local broadcast into handler message 6. handleConnectedMessage then
 * refreshes the subclass status and redraws the connected view from the stored progress.
 */
package com.huawei.cloudwifi.connect.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.log.VersionLog;

final class ConnectStateReceiver extends BroadcastReceiver
{
    final ConnectStateFragment fragment;

    ConnectStateReceiver(ConnectStateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent connIntent)
    {
        // Refreshes only when connected on the connected screen with the operate button enabled,
        // so nothing is redrawn while a button action is still pending.
        if ((connIntent != null) && (WifiPrefs.isConnected()) && fragment.isConnectedScreen()
                        && fragment.operateButton.isEnabled())
        {
            VersionLog.logInfo(fragment.getLogTag(), fragment.getLogTag() + " update view");
            // A null providerText means the views are not bound yet, so no message is posted.
            if (fragment.providerText != null)
            {
                fragment.handler.sendEmptyMessage(6);
            }
        }
    }
}
