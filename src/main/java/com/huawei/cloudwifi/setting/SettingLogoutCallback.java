/*
 * Logout result handler for the settings screen. On success it saves the dialog's
 * background-service choice; on failure it shows a toast. In both cases it posts
 * DismissProgressRunnable to the main looper, because the callback may run off the UI thread.
 */
package com.huawei.cloudwifi.setting;

import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logout.LogoutCallback;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.ResourceUtils;
import com.huawei.cloudwifi.util.ToastUtils;

final class SettingLogoutCallback
  implements LogoutCallback
{
  final SettingActivity activity;

  SettingLogoutCallback(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(boolean success)
  {
    if (success)
    {
      // The checkbox value is saved only after a successful logout, so a failed attempt leaves the
      // earlier setting in place.
      UiUtils.saveAllowBackgroundService(this.activity.logoutChecked);
      new Handler(Looper.getMainLooper()).post(new DismissProgressRunnable(this));
      return;
    }
    ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.setting_logout_fail));
    new Handler(Looper.getMainLooper()).post(new DismissProgressRunnable(this));
  }
}
