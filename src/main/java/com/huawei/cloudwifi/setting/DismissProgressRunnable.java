/*
 * Runnable posted to the main looper by SettingLogoutCallback. It dismisses the activity's logout
 * progress dialog if one was created, and does nothing otherwise.
 */
package com.huawei.cloudwifi.setting;

final class DismissProgressRunnable
  implements Runnable
{
  final SettingLogoutCallback callback;

  DismissProgressRunnable(SettingLogoutCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    if (this.callback.activity.logoutProgress != null)
    {
      this.callback.activity.logoutProgress.dismiss();
      return;
    }
  }
}
