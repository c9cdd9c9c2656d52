/*
 * Content URI for view002, matching the opviewcn path that ViewCnProvider registers.
 */
package com.huawei.cloudwifi.db.viewcn;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class ViewCnUri
{
  public static final Uri contentUri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/" + "opviewcn");
}
