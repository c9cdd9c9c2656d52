/*
 * Reads and writes language package records through the ContentResolver of AppContext at
 * LangContract.uri. Going by the mappings in queryLangInfos and updateLangInfos, col1 holds lang,
 * col2 serLang, col3 the version and col4 the synced version. isNeedSyn reports whether any row's
 * col3 differs from col4, and the two synced-version setters change only col4. Each method catches
 * and logs its own exceptions, so callers get false, an empty list or a skipped update instead of
 * an exception.
 */
package com.huawei.cloudwifi.logic.resconf.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.cloudwifi.db.lang.LangContract;
import com.huawei.cloudwifi.db.lang.LangEntry;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言包 Dao
 */
public abstract class ResConfDao {
    private static final String TAG = "LangInfoM";

    /**
     * Projection order does not matter, because queryLangInfos looks each column up by name.
     */
    private static final String[] allColumns = { "_id", "col1", "col2", "col4", "col3" };
    private static final String[] idColumn = { "_id" };

    /**
     * 是否需要去同步
     * 
     * @return true 表示 需要 同步， false 表示不需要
     */
    public static boolean isNeedSyn() {
        Cursor cursor = null;
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        try {
            cursor = contentResolver.query(LangContract.uri, idColumn, "col3<>col4", null, null);

            // getCount runs before finally closes the cursor. A null cursor counts as no sync
            // needed, and a failed query also returns false.
            return (cursor != null && (cursor.getCount() > 0));
        } catch (Exception ex) {
            LibLog.logWithError(TAG, "isNeedSyn err", null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 置空 语言包版本
     * 
     * @param lang 该语言下的语言包
     */
    public static void clearSyncedVer(String lang) {
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        // Matches by col1, so every row of that language has its synced version blanked. Rows with
        // a non-empty col3 then satisfy col3<>col4 and make isNeedSyn return true.
        values.put("col4", "");
        String[] selectionArgs = { lang };
        try {
            contentResolver.update(LangContract.uri, values, "col1 = ?", selectionArgs);
        } catch (Exception e) {
          LibLog.logWithError(TAG, "updateSynedVer err", null);
        }

    }

    /**
     * 更新 已同步的本地记录版本
     * 
     * @param id 标识
     * @param syncedVersion 版本号
     */
    public static void updateSyncedVer(String id, String syncedVersion) {

        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("col4", syncedVersion);
        String[] selectionArgs = { id };
        try {
            // Only rows with this _id change, and only col4; the other columns keep their values.
            contentResolver.update(LangContract.uri, values, "_id = ?", selectionArgs);
        } catch (Exception e) {
            LibLog.logWithError(TAG, "updateSynedVer err", null);
        }
    }

    
    /**
     * 更新 语言包 信息 
     * 
     * @param langs 记录的版本
     */
    public static void updateLangInfos(List<LangEntry> langs) {
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        try {
            // All four columns are overwritten for each entry by its _id, so a null field in a
            // LangEntry is written as null. An exception, including one from a null list, stops
            // the loop: earlier entries stay updated and later ones are skipped.
            for (LangEntry lang : langs) {
                ContentValues values = new ContentValues();
                values.put("col1", lang.getLang());
                values.put("col2", lang.getSerLang());
                values.put("col3", lang.getVersion());
                values.put("col4", lang.getSyncedVersion());
                String[] selectionArgs = { lang.getId() };
                contentResolver.update(LangContract.uri, values, "_id = ?", selectionArgs);
            }

        } catch (Exception e) { 
            LibLog.logWithError(TAG, "update err", null);
        }
    }

    /**
     * 查询 所有的 语言包 信息 
     * 
     * @return 所有 语言包信息
     */
    public static List<LangEntry> queryLangInfos() {
        Cursor cursor = null;
        List<LangEntry> langs = new ArrayList<LangEntry>();
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        try {
            cursor = contentResolver.query(LangContract.uri, allColumns, null, null, null);

            if (cursor != null) {
                // On an empty cursor isAfterLast is true right after moveToFirst, so the loop runs
                // zero times.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LangEntry info = new LangEntry();

                    info.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    info.setLang(cursor.getString(cursor.getColumnIndex("col1")));
                    info.setSerLang(cursor.getString(cursor.getColumnIndex("col2")));
                    info.setSyncedVersion(cursor.getString(cursor.getColumnIndex("col4")));
                    info.setVersion(cursor.getString(cursor.getColumnIndex("col3")));
                    langs.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
          LibLog.logWithError(TAG, "query err", null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        // Never null: a failed query gives an empty list, and an exception mid-iteration returns
        // the rows read so far.
        return langs;
    }

}
