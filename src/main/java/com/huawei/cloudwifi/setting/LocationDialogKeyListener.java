/*
 * Back-key handler for the confirm-turn-off-location dialog. Back counts as cancelling: the switch
 * is set back to the stored agreement and the dialog is dismissed. The key is consumed whether or
 * not the dialog reference exists.
 */
package com.huawei.cloudwifi.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.cloudwifi.util.MapAgreementUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class LocationDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final SettingActivity activity;

  LocationDialogKeyListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      VersionLog.logInfo("SettingActivity", "KEYCODE_BACK");
      if (this.activity.locationSwitch != null)
        this.activity.locationSwitch.setChecked(MapAgreementUtils.isLocationAgreed());
      if (this.activity.locationDialog != null)
      {
        this.activity.locationDialog.dismiss();
        return true;
      }
      return true;
    }
    return false;
  }
}
