/*
 * Callback contract for database change events, keyed by insert, update or delete codes.
 */
package com.huawei.cloudwifi.db;

public interface DataBaseNotifyImpl {
    
    public static final int INSERT_MODEL = 1,
            UPDATE_MODEL = 2,
            DELETE_MODEL = 3;
    
    public void notifyDataChanged(int what);
}
