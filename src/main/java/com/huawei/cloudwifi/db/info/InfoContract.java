/*
 * Content URI for the "info" path, matched by InfoTable under Constants.WIFI_MGR_ACTION_PREFIX.
 */
package com.huawei.cloudwifi.db.info;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class InfoContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/info");
}
