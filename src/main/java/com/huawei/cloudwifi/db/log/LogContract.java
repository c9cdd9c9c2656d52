/*
 * Content URIs for the log table. logUri reaches all rows, and logLimitUri only matches once a
 * numeric row count is appended as its last segment.
 */
package com.huawei.cloudwifi.db.log;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class LogContract {
    public static final Uri logLimitUri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/log/limit");
    public static final Uri logUri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/log");
}
