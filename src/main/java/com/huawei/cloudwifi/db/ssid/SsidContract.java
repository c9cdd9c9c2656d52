/*
 * Defines the content URI for the ssid table under the shared authority prefix.
 */
package com.huawei.cloudwifi.db.ssid;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class SsidContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/ssid");

}
