/*
 * Defines the content URI for the oversea table, built from the shared authority prefix.
 */
package com.huawei.cloudwifi.db.oversea;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class OverseaContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX
            + "/oversea");
}
