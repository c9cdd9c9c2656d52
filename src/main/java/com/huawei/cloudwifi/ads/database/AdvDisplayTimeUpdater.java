/*
 * Runnable that records when an advert was shown. It writes the current time in milliseconds into
 * the displaytime column of every advertisement row whose advid equals the advert's ad type. The
 * write is a one-update batch through the content resolver, and any failure is only logged.
 */
package com.huawei.cloudwifi.ads.database;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.huawei.cloudwifi.ads.advdb.AdvDatabaseHelper;
import com.huawei.cloudwifi.db.advpic.AdvContract;
import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.Constants;

import java.util.ArrayList;

final class AdvDisplayTimeUpdater implements Runnable {
    /**
     * May be null when getValidAdvInfo found no advert with a cached bitmap.
     */
    final AdvInfo advInfo;
    final AdvDataBaseLogic dataBaseLogic;

    AdvDisplayTimeUpdater(AdvDataBaseLogic advDataBaseLogic, AdvInfo info) {
        this.dataBaseLogic = advDataBaseLogic;
        this.advInfo = info;
    }

    @Override
    public final void run() {
        // A null advert skips the update completely, so no row is changed.
        if (this.advInfo != null) {
            AdvDatabaseHelper dataHelper = this.dataBaseLogic.dataHelper;
            int id = this.advInfo.getAdType();
            try {
                ArrayList<ContentProviderOperation> operations = new ArrayList();
                // Every row carrying this advid receives the same timestamp, taken at the moment
                // the thread runs rather than when it was created.
                operations.add(ContentProviderOperation.newUpdate(AdvContract.advUri).withSelection("advid is ?", new String[]{String.valueOf(id)}).withValue("displaytime", Long.valueOf(System.currentTimeMillis())).build());
                AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
            } catch (RemoteException e) {
                // Logged under a different tag from the other database classes, so search for this
                // tag when tracing update failures.
                AdvLogger.logDebug("AdvDatabaseUpdateLogic", e.getMessage());
            } catch (OperationApplicationException e2) {
                AdvLogger.logDebug("AdvDatabaseUpdateLogic", e2.getMessage());
            }
        }
    }
}
