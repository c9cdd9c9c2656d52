/*
 * Runs a list of raw SQL operations inside one SQLite transaction and reports how many were run.
 * Each TableOperation supplies an SQL string and an optional list of bind values. The whole list
 * commits together, or, on any exception, is rolled back and 0 is returned.
 */
package com.huawei.cloudwifi.db.util;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.cloudwifi.db.TableOperation;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.List;

/**
 * 数据库工具类
 */
public final class DbUtils {

    /**
     * 执行批处理操作
     * @param db sqliteDb
     * @param operations 操作合集
     * @return 成功时为操作数, 失败时为0
     */
    public static int executeBatch(SQLiteDatabase db, List<TableOperation> operations) {

        int result = 0;
        // An empty list returns 0 without opening a transaction. A null list throws
        // NullPointerException here, outside the try.
        if (operations.size() <= 0) {
            return result;
        }

        try {
            // 使用事务Transaction操作
            db.beginTransaction();

            for ( TableOperation operation : operations) {
                // A null or empty value list leaves params null, so the statement runs without
                // bind arguments.
                Object[] params = null;
                if (null != operation.getValues()) {
                    List<Object> temp = operation.getValues();
                    if (!temp.isEmpty()) {
                        params = new Object[temp.size()];
                        temp.toArray(params);
                    }
                }
                // Operations with a null or empty SQL string are skipped but still counted in the
                // result.
                if (!TextUtils.isEmpty(operation.getSql())) {
                    //SQL语句是否带参数
                    if (params != null && params.length > 0) {
                        db.execSQL(operation.getSql(), params);
                    } else {
                        db.execSQL(operation.getSql());
                    }
                }
            }

            db.setTransactionSuccessful();
            // The count is the list size: three operations, one with blank SQL, still return 3.
            result = operations.size();
        } catch (Exception e) {
            LibLog.logWithError("DbUtils", "DbUtils", e);
        } finally {
            try {
                // Ending in finally closes the transaction even after a failure; without
                // setTransactionSuccessful, it rolls back.
                db.endTransaction();
            } catch (Exception e) {
                LibLog.logWithError("DbUtils", "DbUtils", e);
            }
        }
        return result;
    }
}
