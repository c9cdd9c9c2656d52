/*
 * Turns two local broadcasts into SSID refreshes. "com.huawei.refresh.ssid" starts an update for
 * the stored mcc. "com.huawei.refresh.mcc" stores the mcc extra and starts an update only if that
 * value differs from the stored one. In both cases a thread starts only when the mcc is non-empty
 * and updating was clear; PrioritySsidUpdateTask clears the flag when it is done.
 */
package com.huawei.cloudwifi.logic.prioritySsid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;

final class PrioritySsidReceiver extends BroadcastReceiver
{
    final PrioritySsidManager owner;

    PrioritySsidReceiver(PrioritySsidManager pOwner)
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

        if ("com.huawei.refresh.ssid".equals(action))
        {
            if (!TextUtils.isEmpty(owner.mcc) && !owner.updating.getAndSet(true))
            {
                PrioritySsidUpdateTask run = new PrioritySsidUpdateTask(owner);
                new Thread(run, "updateOpPrioSsidInfo-" + System.currentTimeMillis()).start();
            }
        }
        else if ("com.huawei.refresh.mcc".equals(action))
        {
            String mcc = intent.getStringExtra("mcc");
            CloudLogger.info("LibV1.0.1", "OpPrioSsidL", "curMcc:" + owner.mcc + " mcc:" + mcc);
            // A repeated mcc is ignored. A missing or empty extra still replaces the stored mcc
            // but starts no update, and later ssid refreshes are skipped as well until a non-empty
            // mcc arrives.
            if (!TextUtils.equals(owner.mcc, mcc))
            {
                owner.mcc = mcc;
                if (!TextUtils.isEmpty(owner.mcc) && !owner.updating.getAndSet(true))
                {
                    PrioritySsidUpdateTask run = new PrioritySsidUpdateTask(owner);
                    new Thread(run, "updateOpPrioSsidInfo-" + System.currentTimeMillis()).start();
                }
            }
        }
    }
}
