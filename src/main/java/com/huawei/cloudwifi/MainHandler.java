/*
 * Routes messages to MainActivity on its handler's thread: what 1 calls handleRefresh, and every
 * other code is dropped without effect.
 */
package com.huawei.cloudwifi;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.handleRefresh();
                return;
            default:
                return;
        }
    }
}
