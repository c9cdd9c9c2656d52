/*
 * Positive-button handler of the logout confirmation dialog. It clears the pending SDK
 * notification, starts the logout with its progress dialog, cancels all notifications, and closes
 * the static confirmation dialog.
 */
package com.huawei.cloudwifi.setting;

import android.view.View;

import com.huawei.cloudwifi.notify.ctrl.NotifyCtrlMgr;
import com.huawei.cloudwifi.update.logic.SdkUiLogicManager;
import com.huawei.cloudwifi.util.log.VersionLog;

final class LogoutClickListener
  implements View.OnClickListener
{
  final SettingActivity activity;

  LogoutClickListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    VersionLog.logInfo("SettingActivity", "<an> showLogoutDialog onPosition");
    SdkUiLogicManager.getInstance().dismissNotify();
    // This shows the progress dialog and starts LogoutTool.logout. The result comes back through
    // SettingLogoutCallback, which later dismisses that progress dialog.
    SettingActivity.showProgressAndLogout(this.activity);
    NotifyCtrlMgr.cancelAll();
    // The dialog is static, so this also works when onDestroy has nulled it; the null check skips
    // that case.
    if (SettingActivity.logoutDialog2 != null)
      SettingActivity.logoutDialog2.dismiss();
  }
}
