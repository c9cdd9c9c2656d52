/*
 * Adapts MarketTaskChecker.queryMarketService to a Callable so that isTriggered can run it with a
 * timeout.
 */
package com.huawei.cloudwifi.wlan.ui;

import java.util.concurrent.Callable;

final class MarketTaskCallable implements Callable<Boolean> {
    final MarketTaskChecker owner;

    MarketTaskCallable(MarketTaskChecker owner) {
        this.owner = owner;
    }

    @Override
    public final Boolean call() {
        return owner.queryMarketService();
    }
}
