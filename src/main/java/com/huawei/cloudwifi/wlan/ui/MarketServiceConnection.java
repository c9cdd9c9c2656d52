/*
 * Binder callback for MarketTaskChecker. On connect it stores the market service interface in the
 * owner and opens the owner's latch so queryMarketService can continue; on disconnect it clears
 * the interface.
 */
package com.huawei.cloudwifi.wlan.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.market.remote.service.MarketServiceStub;

final class MarketServiceConnection implements ServiceConnection {
    final MarketTaskChecker owner;

    MarketServiceConnection(MarketTaskChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        WifiUtils.logWithLevel("MarketM", Log.DEBUG, "onServiceConnected");
        owner.remoteService = MarketServiceStub.asInterface(service);
        // Counted down after the volatile field is set, so a thread woken from await sees the
        // non-null interface.
        owner.connectedLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        WifiUtils.logWithLevel("MarketM", Log.DEBUG, "onServiceDisconnected");
        owner.remoteService = null;
    }
}
