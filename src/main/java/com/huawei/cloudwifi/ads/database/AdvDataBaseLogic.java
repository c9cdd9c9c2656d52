/*
 * Single shared entry point that keeps the advert tables in step with the bitmap cache in
 * ImageViewManager. insertData first purges overdue adverts, then optionally clears all advert
 * rows and bulk-inserts the new list. After a successful insert it drops map rows whose pictures
 * no longer match a current advert. Map rows are removed only after their bitmaps are deleted, so
 * a row whose bitmap survives stays for a later pass. getValidAdvInfo returns the first advert
 * that has a cached bitmap and stamps its display time on a new thread.
 */
package com.huawei.cloudwifi.ads.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.huawei.cloudwifi.ads.advdb.AdvDatabaseHelper;
import com.huawei.cloudwifi.ads.advdb.AdvDatabaseQuery;
import com.huawei.cloudwifi.ads.advdb.AdvRecordDeleter;
import com.huawei.cloudwifi.ads.advdb.AdvRecordInserter;
import com.huawei.cloudwifi.db.advpic.AdvContract;
import com.huawei.cloudwifi.ui.advertisement.AdvExtra;
import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.ui.advertisement.image.ImageViewManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.Constants;

import java.util.ArrayList;
import java.util.List;

public final class AdvDataBaseLogic {
    /**
     * Created eagerly when the class initializes, so every caller of getInstance shares this one
     * object.
     */
    private static final AdvDataBaseLogic sInstance = new AdvDataBaseLogic();
    private AdvRecordDeleter recordDeleter;
    /**
     * Package-private so AdvDisplayTimeUpdater can read it from the same package.
     */
    AdvDatabaseHelper dataHelper;
    private AdvDatabaseQuery detailQuery;
    private AdvRecordInserter recordInserter;

    private AdvDataBaseLogic() {
        this.recordDeleter = new AdvRecordDeleter();
        this.detailQuery = new AdvDatabaseQuery();
        this.recordInserter = new AdvRecordInserter();
        this.dataHelper = new AdvDatabaseHelper();
    }

    public static AdvDataBaseLogic getInstance() {
        return sInstance;
    }

    // Removes cached pictures (and their map rows) that no longer belong to a current advert.
    private void deleteInvaildPicData(List<AdvInfo> advDetailList) {
        List<AdvExtra> AdvPicMapPicDetails = this.detailQuery.queryAdvIdPicMap();
        AdvLogger.logInfo("AdvDataBaseLogic", "deleteInvaildPicData AdvPicMapPicDetails:" + AdvPicMapPicDetails);
        List<String> invaildUrls = new ArrayList();
        // A map row counts as invalid in two cases: no current advert has its type as ad type, or
        // a matching advert uses a different image URL. For example, row (5, A) is dropped if the
        // new list has adType 5 with imgUrl B, or has no adType 5 at all.
        for (AdvExtra AdvPicMapPicDetail : AdvPicMapPicDetails) {
            boolean isInValid = true;
            for (AdvInfo advDetail : advDetailList) {
                if (AdvPicMapPicDetail.getType() == advDetail.getAdType()) {
                    isInValid = false;
                    if (!AdvPicMapPicDetail.getContent().equals(advDetail.getImgUrl())) {
                        // If several adverts share the type, this URL can be added once for each
                        // non-matching advert, so the list may hold duplicates.
                        invaildUrls.add(AdvPicMapPicDetail.getContent());
                    }
                }
            }
            if (isInValid) {
                invaildUrls.add(AdvPicMapPicDetail.getContent());
            }
        }
        AdvLogger.logInfo("AdvDataBaseLogic", "deleteInvaildPicData invaildUrls:" + invaildUrls);
        List<String> deleteSuccessInvaildUrls = new ArrayList();
        for (String deleteUrl : invaildUrls) {
            // Only URLs whose bitmap was actually deleted have their map rows removed, so a failed
            // file delete keeps the row.
            if (ImageViewManager.getInstance().deleteBitmap(deleteUrl)) {
                deleteSuccessInvaildUrls.add(deleteUrl);
            }
        }
        AdvLogger.logInfo("AdvDataBaseLogic", "deleteInvaildPicData deleteSuccessInvaildUrls:" + deleteSuccessInvaildUrls);
        if (!deleteSuccessInvaildUrls.isEmpty()) {
            this.recordDeleter.deleteByPicUrls(deleteSuccessInvaildUrls);
        }
    }

    /**
     * For each overdue entry, deletes its bitmap first; only when that succeeds is its id queued,
     * as a string for selection arguments.
     */
    private void deleteOverDueData() {
        List<AdvExtra> overDueList = this.detailQuery.queryOverdueAdvs();
        AdvLogger.logInfo("AdvDataBaseLogic", "deleteOverDueData overDueList:" + overDueList);
        List<String> overDueIdList = new ArrayList();
        for (AdvExtra data : overDueList) {
            if (ImageViewManager.getInstance().deleteBitmap(data.getContent())) {
                overDueIdList.add(String.valueOf(data.getType()));
            }
        }
        AdvLogger.logInfo("AdvDataBaseLogic", "deleteOverDueData delete overDueIdList:" + overDueIdList);
        if (!overDueIdList.isEmpty()) {
            // Removes the advert rows and then the map rows for the same ids, in two separate
            // batches.
            this.recordDeleter.deleteByAdvIds(overDueIdList);
            this.recordDeleter.deletePicMapByAdvIds(overDueIdList);
        }
    }

    /**
     * Adds one map row linking advId to picUrl; failures are logged and not reported back.
     */
    public final void insertPicData(int advId, String picUrl) {
        AdvLogger.logInfo("AdvDataBaseLogic", "insertPicData...");
        AdvRecordInserter advRecordInserter = this.recordInserter;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            ContentValues values = new ContentValues();
            values.put("advid", Integer.valueOf(advId));
            values.put("picurl", picUrl);
            operations.add(ContentProviderOperation.newInsert(AdvContract.advPicUri).withValues(values).build());
            AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
        } catch (RemoteException e) {
            AdvLogger.logDebug("AdvDatabaseLogic", e.getMessage());
        } catch (OperationApplicationException e2) {
            AdvLogger.logDebug("AdvDatabaseLogic", e2.getMessage());
        }
    }

    /**
     * Returns true only when the bulk insert reports at least one row. Overdue cleanup runs before
     * the null check, so it still happens when the list is null or empty.
     */
    public final boolean insertData(List<AdvInfo> advDetailList, boolean isFullRefresh) {
        boolean result = false;
        AdvLogger.logInfo("AdvDataBaseLogic", "insertData...isFullRefresh:" + isFullRefresh);
        deleteOverDueData();
        if (advDetailList == null || advDetailList.isEmpty()) {
            AdvLogger.logError("AdvDataBaseLogic", "advDetailList is null");
        } else {
            // Without a full refresh, the new rows are added beside the existing ones rather than
            // replacing them.
            if (isFullRefresh) {
                this.recordDeleter.deleteAll();
            }
            if (this.recordInserter.bulkInsertAdvInfo(advDetailList) <= 0) {
                AdvLogger.logError("AdvDataBaseLogic", "insertData failed");
            } else {
                // Picture pruning compares the cache against the newly inserted list only, not
                // against older rows still in the table.
                deleteInvaildPicData(advDetailList);
                result = true;
            }
        }
        return result;
    }

    // Returns the first advert whose picture is available and records its display time in the background.
    public final AdvInfo getValidAdvInfo() {
        AdvLogger.logInfo("AdvDataBaseLogic", "getVaildAdvInfo...");
        List<AdvInfo> advInfoDetails = this.detailQuery.queryDisplayAdverts();
        AdvInfo vaildDetail = null;
        // The order comes from queryDisplayAdverts, and the loop stops at the first advert whose
        // bitmap is already cached.
        for (AdvInfo detail : advInfoDetails) {
            if (ImageViewManager.getInstance().getBitmap(detail.getImgUrl()) != null) {
                vaildDetail = detail;
                break;
            }
        }
        // The thread starts even when no advert was found; the updater then does nothing. The
        // timestamp may still be unwritten when this method returns.
        new Thread(new AdvDisplayTimeUpdater(this, vaildDetail)).start();
        return vaildDetail;
    }

    /**
     * Clears the advert table and then the map table in two separate batches, so a failure in the
     * second leaves the first already done. Cached bitmaps are not touched.
     */
    public final void deleteAllData() {
        AdvLogger.logInfo("AdvDataBaseLogic", "deleteAllData...");
        this.recordDeleter.deleteAll();
        AdvRecordDeleter advRecordDeleter = this.recordDeleter;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList();
            operations.add(ContentProviderOperation.newDelete(AdvContract.advPicUri).build());
            AppContext.getInstance().getContentResolver().applyBatch(Constants.MESSAGE_ACTION, operations);
        } catch (RemoteException e) {
            AdvLogger.logDebug("AdvDatabaseLogic", e.getMessage());
        } catch (OperationApplicationException e2) {
            AdvLogger.logDebug("AdvDatabaseLogic", e2.getMessage());
        }
    }

    public final List<AdvExtra> queryUndownLoadAdvDetails() {
        AdvLogger.logInfo("AdvDataBaseLogic", "queryUndownLoadAdvDetails...");
        List<AdvExtra> allPicMapDatas = this.detailQuery.queryAdvIdPicMap();
        List<String> advIds = new ArrayList();
        // Gathers the advert id of every map row, meaning every advert that already has a picture
        // recorded; several rows for one advert give repeated ids.
        for (AdvExtra data : allPicMapDatas) {
            advIds.add(String.valueOf(data.getType()));
        }
        // The result holds the adverts with no map row yet.
        return this.detailQuery.queryAdvsExcludingIds(advIds);
    }
}
