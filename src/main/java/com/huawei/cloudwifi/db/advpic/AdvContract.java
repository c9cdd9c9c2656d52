/*
 * Holds the two content URIs under the Constants.MESSAGE_ACTION authority whose paths AdvInfoTable
 * and AdvPicMapTable match.
 */
package com.huawei.cloudwifi.db.advpic;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class AdvContract {
    public static final Uri advPicUri = Uri.parse("content://" + Constants.MESSAGE_ACTION + "/advpic");
    public static final Uri advUri = Uri.parse("content://" + Constants.MESSAGE_ACTION + "/adv");
}
