/*
 * Holds the two content URIs for the resource table: the plain table path, and a copy sub-path
 * that ResTable.update treats as a column-to-column copy.
 */
package com.huawei.cloudwifi.db.res;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class ResContract {

    /**
     * 资源表
     */
    public static final Uri resUri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX
            + "/res");

    /**
     * 赋值
     */
    public static final Uri resCopyUri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX
            + "/res/copy");

}
