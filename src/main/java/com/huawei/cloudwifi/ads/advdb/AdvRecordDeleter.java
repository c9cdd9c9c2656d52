/*
 * Deletes advert rows and advert-picture map rows through the app's content resolver. Each delete
 * is sent as a one-operation batch to the authority held in Constants.MESSAGE_ACTION. The
 * selective deletes build an "in (?,?,...)" clause with one placeholder per list element and pass
 * the list itself as the selection arguments. Remote and batch failures are logged at debug level
 * and swallowed, so callers get no signal that a delete failed.
 */
package com.huawei.cloudwifi.ads.advdb;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.huawei.cloudwifi.db.advpic.AdvContract;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.Constants;

import java.util.ArrayList;
import java.util.List;

public final class AdvRecordDeleter {
    /**
     * Deletes every row under advUri, because the operation has no selection.
     */
    public static void deleteAll() {
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            operations.add(ContentProviderOperation.newDelete(AdvContract.advUri).build());
            AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
        } catch (RemoteException e) {
            AdvLogger.logDebug("AdvDatabaseLogic", e.getMessage());
        } catch (OperationApplicationException e2) {
            AdvLogger.logDebug("AdvDatabaseLogic", e2.getMessage());
        }
    }

    public static void deleteByAdvIds(List<String> advIds) {
        // A null or empty list is logged and returns before any provider call.
        if (advIds == null || advIds.isEmpty()) {
            AdvLogger.logDebug("AdvDatabaseLogic", "delectAdvInfoByAdvIds failed,ids is empty");
            return;
        }
        try {
            StringBuilder wherIds = new StringBuilder();
            // Builds one placeholder per id, with commas only between them; three ids give "?,?,?"
            // because the comma is skipped after the last index.
            for (int i = 0; i < advIds.size(); i++) {
                wherIds.append("?");
                if (i != advIds.size() - 1) {
                    wherIds.append(",");
                }
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            // The placeholders go into the SQL text and the ids are bound as selection arguments,
            // so the id values never appear in the clause itself.
            operations.add(ContentProviderOperation.newDelete(AdvContract.advUri).withSelection(String.format("advid in (%s)", new Object[]{wherIds.toString()}), advIds.toArray(new String[advIds.size()])).build());
            AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
        } catch (RemoteException e) {
            AdvLogger.logDebug("AdvDatabaseLogic", e.getMessage());
        } catch (OperationApplicationException e2) {
            AdvLogger.logDebug("AdvDatabaseLogic", e2.getMessage());
        }
    }

    /**
     * Works the same way as deleteByAdvIds but removes rows from the picture-map table at
     * advPicUri.
     */
    public static void deletePicMapByAdvIds(List<String> advIds) {
        if (advIds == null || advIds.isEmpty()) {
            AdvLogger.logDebug("AdvDatabaseLogic", "delectAdvPicMapByAdvIds failed,ids is empty");
            return;
        }
        try {
            StringBuilder wherIds = new StringBuilder();
            for (int i = 0; i < advIds.size(); i++) {
                wherIds.append("?");
                if (i != advIds.size() - 1) {
                    wherIds.append(",");
                }
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            operations.add(ContentProviderOperation.newDelete(AdvContract.advPicUri).withSelection(String.format("advid in (%s)", new Object[]{wherIds.toString()}), advIds.toArray(new String[advIds.size()])).build());
            AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
        } catch (RemoteException e) {
            AdvLogger.logDebug("AdvDatabaseLogic", e.getMessage());
        } catch (OperationApplicationException e2) {
            AdvLogger.logDebug("AdvDatabaseLogic", e2.getMessage());
        }
    }

    /**
     * Matches rows in the picture-map table by their picurl column rather than by advert id.
     */
    public static void deleteByPicUrls(List<String> picurls) {
        if (picurls == null || picurls.isEmpty()) {
            AdvLogger.logDebug("AdvDatabaseLogic", "delectAdvPicMapByPicUrl failed,picurls is empty");
            return;
        }
        try {
            StringBuilder wherIds = new StringBuilder();
            for (int i = 0; i < picurls.size(); i++) {
                wherIds.append("?");
                if (i != picurls.size() - 1) {
                    wherIds.append(",");
                }
            }
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            // Placeholder count and argument count both come from picurls.size(), so they always
            // agree.
            operations.add(ContentProviderOperation.newDelete(AdvContract.advPicUri).withSelection(String.format("picurl in (%s)", new Object[]{wherIds.toString()}), picurls.toArray(new String[picurls.size()])).build());
            AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
        } catch (RemoteException e) {
            AdvLogger.logDebug("AdvDatabaseLogic", e.getMessage());
        } catch (OperationApplicationException e2) {
            AdvLogger.logDebug("AdvDatabaseLogic", e2.getMessage());
        }
    }
}
