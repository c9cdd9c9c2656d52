/*
 * Content URI for view001, matching the opview path that ViewProvider registers.
 */
package com.huawei.cloudwifi.db.view;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class ViewUri
{
  public static final Uri contentUri = Uri.parse("content://" + Constants.WIFI_MGR_ACTION_PREFIX + "/" + "opview");
}
