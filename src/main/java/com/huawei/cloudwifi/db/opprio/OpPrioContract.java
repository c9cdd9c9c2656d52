/*
 * Content URI for the "opprio" path, which OpPrioTable matches under
 * Constants.WIFI_MGR_ACTION_PREFIX.
 */
package com.huawei.cloudwifi.db.opprio;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class OpPrioContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/opprio");
}
