/*
 * Button handler for the dialog that confirms turning location off. Negative restores the switch
 * from the stored agreement, and positive clears that agreement. Both then dismiss the activity's
 * dialog if it exists.
 */
package com.huawei.cloudwifi.setting;

import com.huawei.cloudwifi.dialog.DialogListener;
import com.huawei.cloudwifi.util.MapAgreementUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class LocationDialogListener extends DialogListener
{
  final SettingActivity activity;

  LocationDialogListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onNegative()
  {
    VersionLog.logInfo("SettingActivity", "onNegative");
    if (this.activity.locationSwitch != null)
      this.activity.locationSwitch.setChecked(MapAgreementUtils.isLocationAgreed());
    if (this.activity.locationDialog != null)
    {
      this.activity.locationDialog.dismiss();
      return;
    }
  }

  @Override
  public final void onPositive()
  {
    VersionLog.logInfo("SettingActivity", "onPositive");
    VersionLog.logInfo("MapUtils", "turnOff");
    if (MapAgreementUtils.isLocationAgreed())
      MapAgreementUtils.putFlag("map_setactivity_isagree", false);
    if (this.activity.locationDialog != null)
    {
      this.activity.locationDialog.dismiss();
      return;
    }
  }
}
