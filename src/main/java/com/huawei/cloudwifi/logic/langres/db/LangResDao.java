/*
 * Reads and writes string-resource rows through the app's content resolver at ResContract.resUri,
 * where col1 holds a resource key, col2 its type, and further columns named after locales hold the
 * text for each language. Reads either list every row's id, key and type or build a key-to-text
 * map for one language. Writes upsert a record by id or by key, or update a batch by id, using
 * each record's values map as column names and texts. Exceptions are logged under "ResInfoM" and
 * swallowed, so callers get empty or partial results instead of errors.
 */
package com.huawei.cloudwifi.logic.langres.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.cloudwifi.db.res.ResContract;
import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LangResDao {
    /**
     * Only id, key and type are projected, so records from getAllRes carry no per-language values.
     */
    private static final String[] PROJECTION_COLUMNS = {"_id", "col1", "col2"};

    /**
     * Builds one ResRecord per row; a null cursor gives an empty list, and an exception part-way
     * returns the records collected up to that point.
     */
    public static List<ResRecord> getAllRes() {
        List<ResRecord> resList = new ArrayList();
        Cursor cursor = null;
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        try {
            cursor = contentResolver.query(ResContract.resUri, PROJECTION_COLUMNS, null, null, null);
            if (cursor != null) {
                // On an empty cursor isAfterLast is already true after moveToFirst, so the loop
                // body never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ResRecord tempRes = new ResRecord();
                    tempRes.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    tempRes.setKey(cursor.getString(cursor.getColumnIndex("col1")));
                    tempRes.setType(cursor.getString(cursor.getColumnIndex("col2")));
                    resList.add(tempRes);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LibLog.logWithError("ResInfoM", "query err", null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return resList;
    }

    /**
     * Picks the text column for defResLang when it is a supported locale, otherwise the default
     * locale's column, and fills empty texts from the default column; e.g. with default "en" and
     * supported "fr", asking for "fr" queries {col1, en, fr}, and a row whose fr text is empty
     * gets its en text.
     */
    public static Map<String, String> getResMap(String defResLang) {
        Map<String, String> resMap = new HashMap();
        Cursor cursor = null;
        String valueKey = AccountConfig.getDefaultLocale();
        String[] resLangs = AccountConfig.getSupportedLocales();
        String langForKey = valueKey;
        // unsupported languages fall back to the default one
        for (String lang : resLangs) {
            // A null or unknown defResLang matches nothing here, so langForKey keeps the default
            // locale.
            if (lang.equals(defResLang)) {
                langForKey = defResLang;
                break;
            }
        }
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        try {
            String[] strArr;
            // When the chosen language is the default, its column is requested once instead of
            // twice.
            if (AccountConfig.getDefaultLocale().equals(langForKey)) {
                strArr = new String[]{"col1", langForKey};
                cursor = contentResolver.query(ResContract.resUri, strArr, null, null, null);
            } else {
                strArr = new String[]{"col1", AccountConfig.getDefaultLocale(), langForKey};
                cursor = contentResolver.query(ResContract.resUri, strArr, null, null, null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String key = cursor.getString(cursor.getColumnIndex("col1"));
                    // Locale strings double as column names, so the column index is looked up by
                    // langForKey itself.
                    String value = cursor.getString(cursor.getColumnIndex(langForKey));
                    // missing translations use the default language column
                    if (TextUtils.isEmpty(value)) {
                        value = cursor.getString(cursor.getColumnIndex(AccountConfig.getDefaultLocale()));
                    }
                    // If two rows share a key, the later row's text replaces the earlier one in
                    // the map.
                    resMap.put(key, value);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LibLog.logWithError("ResInfoM", "query err", null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return resMap;
    }

    /**
     * Writes the type and every entry of the record's values map into the row whose _id matches;
     * the key column is left unchanged.
     */
    private static void updateRes(ResRecord localRes) {
        try {
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("col2", localRes.getType());
            for (String key : localRes.getValues().keySet()) {
                contentValues.put(key, localRes.getValues().get(key));
            }
            String[] strArr = new String[]{localRes.getId()};
            contentResolver.update(ResContract.resUri, contentValues, "_id = ?", strArr);
        } catch (Exception e) {
            LibLog.logWithError("ResInfoM", "insertRes err", null);
        }
    }

    /**
     * Upserts by id first, then by key: with an id set it updates directly; without one it looks
     * the key up, updating that row when exactly one exists. Otherwise it inserts a new row, so a
     * key found in two rows is first deleted by getIdByKey and then stored once.
     */
    public static void saveRes(ResRecord newRes) {
        try {
            if (TextUtils.isEmpty(newRes.getId())) {
                String resId = getIdByKey(newRes.getKey());
                if (TextUtils.isEmpty(resId)) {
                    try {
                        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("col1", newRes.getKey());
                        contentValues.put("col2", newRes.getType());
                        for (String key : newRes.getValues().keySet()) {
                            contentValues.put(key, newRes.getValues().get(key));
                        }
                        contentResolver.insert(ResContract.resUri, contentValues);
                    } catch (Exception e) {
                        LibLog.logWithError("ResInfoM", "insertRes err", null);
                    }
                } else {
                    // The looked-up id is written back into the caller's record before the update
                    // uses it.
                    newRes.setId(resId);
                    updateRes(newRes);
                }
            } else {
                updateRes(newRes);
            }
        } catch (Exception e2) {
            LibLog.logWithError("ResInfoM", "insetOrUpdate err", null);
        }
    }

    /**
     * Passes the old and new key as "from" and "to" values to the provider at resCopyUri, with no
     * selection; what that changes is decided by that provider.
     */
    public static void renameKey(String oldKey, String newKey) {
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("from", oldKey);
            contentValues.put("to", newKey);
            contentResolver.update(ResContract.resCopyUri, contentValues, null, null);
        } catch (Exception e) {
            LibLog.logWithError("ResInfoM", "updateRes err", null);
        }
    }

    /**
     * Updates each record that has an id; records without one are skipped, not inserted, and an
     * exception stops the loop so the remaining records are left untouched.
     */
    public static void updateResList(List<ResRecord> resList) {
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        String[] strArr = new String[]{""};
        try {
            for (ResRecord localRes : resList) {
                if (!TextUtils.isEmpty(localRes.getId())) {
                    // One selection-args array is reused; its single slot is overwritten before
                    // each update.
                    strArr[0] = localRes.getId();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("col2", localRes.getType());
                    for (String key : localRes.getValues().keySet()) {
                        contentValues.put(key, localRes.getValues().get(key));
                    }
                    contentResolver.update(ResContract.resUri, contentValues, "_id = ?", strArr);
                }
            }
        } catch (Exception e) {
            LibLog.logWithError("ResInfoM", "updateRes err", null);
        }
    }

    /**
     * Returns the _id of the only row with this key, or "" when there is no row, when duplicates
     * were found and deleted, or when the query fails.
     */
    private static String getIdByKey(String key) {
        Cursor cursor = null;
        String resId = "";
        try {
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            String[] columns = new String[]{"_id"};
            String[] args = new String[]{key};
            cursor = contentResolver.query(ResContract.resUri, columns, "col1 = ?", args, "_id asc");
            if (cursor != null) {
                // More than one row for the key deletes all of them, leaving resId empty so
                // saveRes inserts a fresh row.
                if (cursor.getCount() > 1) {
                    // duplicated keys are all removed and no id is returned
                    contentResolver = AppContext.getContext().getContentResolver();
                    String[] strArr = new String[]{key};
                    try {
                        contentResolver.delete(ResContract.resUri, "col1 = ?", strArr);
                    } catch (Exception e) {
                        LibLog.logWithError("ResInfoM", "deleteKey key:" + key, null);
                    }
                } else if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    resId = cursor.getString(cursor.getColumnIndex("_id"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e2) {
            LibLog.logWithError("ResInfoM", "getIdByKey err:" + key, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return resId;
    }
}
