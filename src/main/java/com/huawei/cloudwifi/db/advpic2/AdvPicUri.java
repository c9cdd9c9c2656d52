/*
 * Content URI for the adv_pic_info view, built from the authority and path that AdvPicProvider
 * registers.
 */
package com.huawei.cloudwifi.db.advpic2;

import android.net.Uri;

import com.huawei.cloudwifi.util.Constants;

public final class AdvPicUri
{
  public static final Uri contentUri = Uri.parse("content://" + Constants.MESSAGE_ACTION + "/" + "adv_pic_info");
}
