/*
 * Content URI for the "op" path, matched by OpTable under Constants.WIFI_MGR_ACTION_PREFIX.
 */
package com.huawei.cloudwifi.db.op;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class OpContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/op");
}
