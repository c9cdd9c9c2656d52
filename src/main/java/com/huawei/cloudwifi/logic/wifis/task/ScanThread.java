package com.huawei.cloudwifi.logic.wifis.task;

import android.net.wifi.WifiManager;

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
      WifiUtils.logWithLevel("InitTsk", 4, "startST 1");
      this.manager.startScan();
      Thread.currentThread();
      Thread.sleep(2300L);
      this.manager.startScan();
      WifiUtils.logWithLevel("InitTsk", 4, "startST 2");
    }
    catch (Exception localException)
    {
      WifiUtils.logWithLevel("InitTsk", 6, "startST e:" + localException.toString());
    }
  }
}
