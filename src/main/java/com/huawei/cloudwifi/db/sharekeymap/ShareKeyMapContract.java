/*
 * Defines the content URI for the share key map table under the shared authority prefix.
 */
package com.huawei.cloudwifi.db.sharekeymap;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class ShareKeyMapContract {

    /**
     * URI
     */
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX
            + "/share_key_map");
}
