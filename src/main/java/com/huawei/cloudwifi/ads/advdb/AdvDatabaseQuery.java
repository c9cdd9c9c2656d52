/*
 * Reads advertisement rows from content providers and turns each cursor row into AdvInfo or
 * AdvExtra objects. Every method follows the same path: query, read the column indexes once, walk
 * the cursor from first to after-last, then close it in finally. Any exception, including a null
 * cursor from the resolver, is logged and ends the walk, and the list built so far is returned.
 * None of the methods share state, so they can be called in any order.
 */
package com.huawei.cloudwifi.ads.advdb;

import android.database.Cursor;

import com.huawei.cloudwifi.db.advpic.AdvContract;
import com.huawei.cloudwifi.db.advpic2.AdvPicUri;
import com.huawei.cloudwifi.ui.advertisement.AdvExtra;
import com.huawei.cloudwifi.ui.advertisement.AdvInfo;
import com.huawei.cloudwifi.ui.advertisement.AdvLogger;
import com.huawei.cloudwifi.util.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class AdvDatabaseQuery {
    /**
     * Returns adverts whose start and end times bracket the current time and whose advtype is 1,
     * ordered by displaytime.
     */
    public static List<AdvInfo> queryDisplayAdverts() {
        List<AdvInfo> advInfos = new ArrayList();
        Cursor cursor = null;
        try {
            // The same timestamp string fills both placeholders, so the end and start checks are
            // made against one instant.
            String nowTime = String.valueOf(System.currentTimeMillis());
            AdvLogger.logInfo("AdvDatabaseQueryLogic", "AdvertisementLogger time: " + nowTime);
            cursor = AppContext.getContext().getContentResolver().query(AdvPicUri.contentUri, new String[]{"canskip", "clickurl", "durationtime", "advid", "nettype", "picurl", "showcountdown"}, "endtime >= ? and starttime <= ? and advtype = 1", new String[]{nowTime, nowTime}, "displaytime");
            int IDIndex = cursor.getColumnIndex("advid");
            int ACKIndex = cursor.getColumnIndex("canskip");
            int LinkURLIndex = cursor.getColumnIndex("clickurl");
            int SaveFlowsIndex = cursor.getColumnIndex("durationtime");
            int ImageUrlIndex = cursor.getColumnIndex("picurl");
            int clickableIndex = cursor.getColumnIndex("showcountdown");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdvInfo info = new AdvInfo();
                // Each column is copied into a setter as the code pairs them, for example advid
                // into setAdType and showcountdown into setClickable.
                info.setAdType(cursor.getInt(IDIndex));
                info.setEnabled(cursor.getInt(ACKIndex));
                info.setLinkUrl(cursor.getString(LinkURLIndex));
                info.setVideoDuration(cursor.getInt(SaveFlowsIndex));
                info.setImgUrl(cursor.getString(ImageUrlIndex));
                info.setClickable(cursor.getInt(clickableIndex));
                advInfos.add(info);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            AdvLogger.logError("AdvDatabaseQueryLogic", "AdvDatabaseQueryLogic err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return advInfos;
    }

    /**
     * Returns the id, picture URL and nettype of adverts that have not ended and are not in noIds.
     * The caller's list is modified: one timestamp string is added to it. If the list cannot be
     * added to, or is null, the exception is caught and an empty list is returned.
     */
    public static List<AdvExtra> queryAdvsExcludingIds(List<String> noIds) {
        List<AdvExtra> advExtraList = new ArrayList();
        Cursor cursor = null;
        try {
            int i;
            StringBuilder builder;
            String selection;
            // The current time is appended as the argument for the trailing endtime placeholder.
            if (noIds.isEmpty()) {
                selection = "endtime >= ?";
                noIds.add(String.valueOf(System.currentTimeMillis()));
            } else {
                // For ids ["3","7"] the loop builds "?,?", giving the selection "advid not in
                // (?,?) and endtime >= ?" and the arguments ["3","7",now].
                builder = new StringBuilder();
                for (i = 0; i < noIds.size(); i++) {
                    builder.append("?");
                    // A comma follows every placeholder except the last, so the number of
                    // placeholders always equals the number of ids.
                    if (i != noIds.size() - 1) {
                        builder.append(",");
                    }
                }
                selection = String.format("advid not in (%1$s) and %2$s >= ?", new Object[]{builder.toString(), "endtime"});
                noIds.add(String.valueOf(System.currentTimeMillis()));
            }
            // The arguments come from the extended list, so the time value lines up with the final
            // placeholder in either branch.
            cursor = AppContext.getContext().getContentResolver().query(AdvContract.advUri, new String[]{"advid", "picurl", "nettype"}, selection, noIds.toArray(new String[noIds.size()]), null);
            int typeIndex = cursor.getColumnIndex("advid");
            int urlIndex = cursor.getColumnIndex("picurl");
            int netTypeIndex = cursor.getColumnIndex("nettype");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdvExtra info = new AdvExtra();
                info.setType(cursor.getInt(typeIndex));
                info.setContent(cursor.getString(urlIndex));
                // The nettype column is stored through setCount.
                info.setCount(cursor.getInt(netTypeIndex));
                advExtraList.add(info);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            AdvLogger.logError("AdvDatabaseQueryLogic", "getDetailFromAdvInfoNoIds err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return advExtraList;
    }

    /**
     * Returns the id and picture URL of adverts whose end time is already earlier than the current
     * time.
     */
    public static List<AdvExtra> queryOverdueAdvs() {
        List<AdvExtra> advIds = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(AdvContract.advUri, new String[]{"advid", "picurl"}, "endtime < ? ", new String[]{String.valueOf(System.currentTimeMillis())}, null);
            int IDIndex = cursor.getColumnIndex("advid");
            int urlIndex = cursor.getColumnIndex("picurl");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdvExtra extra = new AdvExtra();
                extra.setType(cursor.getInt(IDIndex));
                extra.setContent(cursor.getString(urlIndex));
                advIds.add(extra);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            AdvLogger.logError("AdvDatabaseQueryLogic", "getOverDueAdvIds err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return advIds;
    }

    /**
     * Reads every row of the advert-picture table with no filter or ordering, and returns each id
     * with its picture URL.
     */
    public static List<AdvExtra> queryAdvIdPicMap() {
        List<AdvExtra> advInfos = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = AppContext.getContext().getContentResolver().query(AdvContract.advPicUri, new String[]{"advid", "picurl"}, null, null, null);
            int idIndex = cursor.getColumnIndex("advid");
            int urlIndex = cursor.getColumnIndex("picurl");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdvExtra extra = new AdvExtra();
                extra.setType(cursor.getInt(idIndex));
                extra.setContent(cursor.getString(urlIndex));
                advInfos.add(extra);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            AdvLogger.logError("AdvDatabaseQueryLogic", "getAdvIdFromAdvPicMap err: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return advInfos;
    }
}
