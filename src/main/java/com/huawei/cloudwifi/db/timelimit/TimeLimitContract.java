/*
 * Defines the content URI for the timelimit table under the shared authority prefix.
 */
package com.huawei.cloudwifi.db.timelimit;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class TimeLimitContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX
            + "/timelimit");

}
