/*
 * Key listener for the logout progress dialog: it consumes Back and only logs it, so the user
 * cannot close the non-cancelable dialog while logout runs. Other keys pass through.
 */
package com.huawei.cloudwifi.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class BackPressKeyListener
  implements DialogInterface.OnKeyListener
{
  final SettingActivity activity;

  BackPressKeyListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      VersionLog.logInfo("SettingActivity", "onBackPressed");
      return true;
    }
    return false;
  }
}
