package com.huawei.cloudwifi.update.logic.update;

import android.content.Context;
import android.os.Handler;

import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.cloudwifi.update.logic.handler.ApkDownloadHandler;
import com.huawei.cloudwifi.update.logic.notification.Notifier;
import com.huawei.cloudwifi.update.util.UpdateLog;
import com.huawei.cloudwifi.update.state.UpdateState;

public final class AppDownloader
{
  private static AppDownloader instance = null;
  
  private AppDownloader() {}
  
  public static synchronized AppDownloader getInstance()
  {
    if (instance == null) {
      instance = new AppDownloader();
    }
    return instance;
  }
  
  /**
   * This is static, so no instance is needed. UpdateState's enabled flag guards against a second
   * start: it is set before the download and cleared here only if starting fails, so later calls
   * return early while a download is running. A
   * null context is ignored.
   */
  public static void startDownloadVersion(Context context, Handler handler)
  {
    UpdateLog.info("AppUpdateManager", "startDownloadVersion");
    if ((UpdateState.isEnabled()) || (context == null)) {
      return;
    }
    UpdateState.setEnabled(true);
    // Remove the update notification before the download starts
    Notifier.getInstance().cancelNotification(1301);
    try
    {
      HwSelfUpdate selfUpdate = new HwSelfUpdate();
      ApkDownloadHandler downloadHandler = ApkDownloadHandler.getInstance();
      downloadHandler.setUiHandler(handler);
      selfUpdate.startDownloadApp(context, downloadHandler);
    }
    catch (Exception e)
    {
      // A failure is logged, and the enabled flag is cleared so a later call can start again.
      UpdateLog.info("AppUpdateManager", "err: " + e.getMessage());
      UpdateState.setEnabled(false);
    }
  }
}
