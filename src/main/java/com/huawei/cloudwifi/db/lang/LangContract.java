/*
 * Content URI for the "lang" path, served by LangTable through Constants.WIFI_MGR_ACTION_PREFIX.
 */
package com.huawei.cloudwifi.db.lang;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class LangContract {
    public static final Uri uri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/lang");
}
