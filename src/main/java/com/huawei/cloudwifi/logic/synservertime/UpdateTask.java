/*
 * Runs one server-time refresh in the background. It sends a ping carrying the current millis as a
 * keyword, accepts the reply only if it echoes the same keyword, and passes the server time to
 * applyServerTime.
 */
package com.huawei.cloudwifi.logic.synservertime;

import android.net.ConnectivityManager;

import com.huawei.cloudwifi.logic.synservertime.request.ServerTimeRequest;
import com.huawei.cloudwifi.logic.synservertime.request.ServerTimeResponse;
import com.huawei.cloudwifi.util.BroadcastUtils;

final class UpdateTask implements Runnable {
    final SyncTimeManager manager;

    UpdateTask(SyncTimeManager stm) {
        manager = stm;
    }

    @Override
    public final void run() {
        try {
            SyncLog.info("SynSerTime", "updateServerTimeBusiness");
            String keyword = System.currentTimeMillis() + "";
            ServerTimeRequest request = new ServerTimeRequest(keyword);
            ServerTimeResponse response = request.requestWithRetry();

            boolean success = (response != null);

            if (success) {
                // A reply without a keyword leaves getKeyword null, so equals returns false and
                // the fetch counts as failed.
                success = keyword.equals(response.getKeyword());
            }
            if (success) {
                manager.applyServerTime(response.getServersTime());
            } else if (!manager.receiverRegistered) {
                // 没有成功且网络监听器没有注册，那么掉网络变化的时候监听起来
                SyncLog.info("SynSerTime", "registerDynamicReceiver");
                manager.receiverRegistered = true;
                BroadcastUtils.registerReceiverWithPermission(manager.connectivityReceiver,
                                ConnectivityManager.CONNECTIVITY_ACTION);
            }
        } finally {
            // Cleared in finally so that, even after an exception, the next updateServerTime can
            // start a thread.
            manager.updating.set(false);
        }
        SyncLog.info("SynSerTime", "updateServerTime e");
    }
}
