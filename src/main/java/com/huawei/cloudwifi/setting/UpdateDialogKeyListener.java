/*
 * Key listener for the update-check progress dialog: it consumes Back and only logs it, so the
 * user cannot close the dialog while the check runs. Other keys pass through.
 */
package com.huawei.cloudwifi.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class UpdateDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final SettingActivity activity;

  UpdateDialogKeyListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      VersionLog.logInfo("SettingActivity", "mUpdateProDialog onBackPressed");
      return true;
    }
    return false;
  }
}
