/*
 * Turns each row of a bulk insert into a parameterised INSERT with its argument list, leaving
 * execution to the caller that runs the TableOperations.
 */
package com.huawei.cloudwifi.db.util;

import android.content.ContentValues;

import com.huawei.cloudwifi.db.TableOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把每条 ContentValues 变成一条带参数的插入语句
 */
public final class TableOperationBuilder {

    /**
     * @return one INSERT INTO table(cols) VALUES(?,..) per item, in array order; null items are
     *         skipped
     */
    public static List<TableOperation> buildOperations(String tableName, ContentValues[] values) {
        List<TableOperation> operations = new ArrayList<TableOperation>();
        // A null array throws NullPointerException here; null or empty rows add nothing, so the
        // result can be shorter than the array.
        for (ContentValues item : values) {
            if (item == null || item.size() == 0) {
                continue;
            }
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Object> args = new ArrayList<Object>();
            // Column names and arguments come from the same iteration, so they stay aligned
            // whatever order valueSet yields; for example {name=a, age=3} gives (name,age)
            // VALUES(?,?) with args [a, 3].
            for (Map.Entry<String, Object> entry : item.valueSet()) {
                if (args.size() > 0) {
                    cols.append(',');
                    marks.append(',');
                }
                cols.append(entry.getKey());
                marks.append('?');
                args.add(entry.getValue());
            }
            TableOperation operation = new TableOperation();
            operation.setTableName(tableName);
            operation.setSql("INSERT INTO " + tableName + "(" + cols + ") VALUES(" + marks + ")");
            operation.setValues(args);
            operations.add(operation);
        }
        return operations;
    }
}
