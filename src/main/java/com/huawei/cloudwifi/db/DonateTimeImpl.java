/*
 * Listener contract for donateTime changes; DonateTimeDB calls it after each insert.
 */
package com.huawei.cloudwifi.db;

public interface DonateTimeImpl {
    public static final int INSERT_MODEL = 1;
    public void notifyDataChanged(int what);
}
