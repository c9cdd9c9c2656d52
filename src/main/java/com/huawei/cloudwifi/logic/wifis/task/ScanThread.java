/*
 * Requests a Wi-Fi scan twice, about 2.3 seconds apart, on its own thread.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

final class ScanThread
  implements Runnable
{
  final InitTask task;
  final WifiManager manager;
  
  ScanThread(InitTask paramInitTask, WifiManager paramWifiManager)
  {
    this.task = paramInitTask;
    this.manager = paramWifiManager;
  }
  
  @Override
  public final void run()
  {
    try
    {
      WifiUtils.logWithLevel("InitTsk", Log.INFO, "startST 1");
      this.manager.startScan();
      // The pause separates the two scan requests; an interruption or other exception here skips
      // the second scan and is only logged.
      Thread.sleep(2300L);
      this.manager.startScan();
      WifiUtils.logWithLevel("InitTsk", Log.INFO, "startST 2");
    }
    catch (Exception localException)
    {
      WifiUtils.logWithLevel("InitTsk", Log.ERROR, "startST e:" + localException.toString());
    }
  }
}
