/*
 * Runs as a background thread and triggers a synchronous share-resource sync only when the local
 * share key table has no rows; otherwise it just logs that data exists.
 */
package com.huawei.cloudwifi.share.data;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.request.ShareRequestManager;

final class CheckDataThread extends Thread {
    CheckDataThread(String str) {
        super(str);
    }

    @Override
    public final void run() {
        // getCount also returns 0 when its query fails, so a failed query triggers the sync as
        // well.
        if (ShareKeyMapDb.getCount() <= 0) {
            ShareRequestManager.getInstance();
            boolean syncShareRes = ShareRequestManager.syncShareRes();
            CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "requestSynRefreshShareRes Success:" + syncShareRes);
            return;
        }
        CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "checkInternetDataExit Success.");
    }
}
