/*
 * Main-looper handler for version-check results. The has-new, no-new and check-failed results save
 * the new-version tag (true only for has-new) and refresh the activity's version label. The
 * network and other exception results only log, and unknown codes are ignored.
 */
package com.huawei.cloudwifi.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.VersionLog;

final class SettingVersionHandler extends Handler
{
  final SettingActivity activity;

  SettingVersionHandler(SettingActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 900001:
      VersionLog.logInfo("SettingActivity", "setting HAS_NEW_VERSION");
      CommonUtils2.saveNewVersionTag(this.activity, true);
      this.activity.hideLoggingOutDialog();
      return;
    case 900002:
      VersionLog.logInfo("SettingActivity", "setting NO_NEW_VERSION ");
      CommonUtils2.saveNewVersionTag(this.activity, false);
      this.activity.hideLoggingOutDialog();
      return;
    // A failed check is saved as "no new version", so the label shows latest version rather than a
    // stale "new" flag.
    case 900003:
      VersionLog.logInfo("SettingActivity", "setting CHECK_VERSION_FAIL");
      CommonUtils2.saveNewVersionTag(this.activity, false);
      this.activity.hideLoggingOutDialog();
      return;
    // The tag is left unchanged here, so the label keeps its last saved state.
    case 900005:
      VersionLog.logInfo("SettingActivity", "setting NET_EXCEPTION");
      return;
    case 900006:
      VersionLog.logInfo("SettingActivity", "setting OTHER_EXCEPTION");
      return;
    default:
      return;
    }
  }
}
