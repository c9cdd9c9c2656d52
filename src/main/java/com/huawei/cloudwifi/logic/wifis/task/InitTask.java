/*
 * Starts a connection attempt and reports one of three outcomes. runTask posts 301000 through
 * WifiLogic and begins a new log key, shared by LogTask and WifiPrefs, after clearing the stored
 * logs. It waits for any error logout through ErrLogoutTask, then tries to reuse earlier
 * authentication when the device is already on a priority SSID that ConnectionLogic reports as
 * online; success returns 301001. Otherwise it loads the available networks into a reset CaSession
 * and returns 0, or returns 399005 when there are none. After it returns 0, a background
 * ScanThread requests two Wi-Fi scans.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.huawei.cloudwifi.logic.prioritySsid.PrioritySsidManager;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

public final class InitTask
{
  private static InitTask instance = null;
  private StringBuffer buffer = new StringBuffer();
  
  private InitTask() {}
  
  public static InitTask getInstance()
  {
    synchronized (InitTask.class)
    {
      if (instance == null) {
        instance = new InitTask();
      }
      return instance;
    }
  }
  
  public final int runTask()
  {
    boolean bool;
    WifiUtils.logWithLevel("InitTsk", Log.INFO, "doTask b");
    WifiLogic.getInstance().notifyResult(301000);
    String localKey = DateUtils.formatNow();
    // The same key goes to LogTask and to WifiPrefs, so LogTask can restore it from preferences
    // when its in-memory key is empty.
    LogTask.getInstance().setKey(localKey);
    WifiPrefs.setLogKey(localKey);
    LogTask.getInstance().clearLog();
    this.buffer.setLength(0);
    this.buffer.append(DateUtils.formatNow()).append("|");
    this.buffer.append("curMcc:" + PrioritySsidManager.getInstance().getMcc()).append("|");
    // The loaded flag is set before any outcome is known, so it is set on every return path.
    WifiPrefs.setLoaded(true);
    ErrLogoutTask.getInstance();
    // Blocks until a running error logout finishes; the history check below must not overlap with
    // it.
    ErrLogoutTask.waitForLogout();
    WifiAdmin localWifiAdmin = WifiAdmin.getInstance();
    if (WifiAdmin.isWifiConnected())
    {
      List localList = PrioritySsidManager.getInstance().getSsidNames();
      String localSsid = localWifiAdmin.getCurrentSsid();
      int i = localWifiAdmin.getIpAddress();
      this.buffer.append("ssid:" + localSsid);
      // History authentication is tried only when the current SSID is in the priority list and
      // ConnectionLogic reports it online; if either check fails, bool is false.
      bool = (localList.contains(localSsid)) && (ConnectionLogic.isOnlineWithSsid(localSsid))
          ? ConnectionLogic.authenticateHistory(localSsid, "" + i) : false;
    }
    else
    {
      this.buffer.append("not wifi");
      bool = false;
    }
    if (bool)
    {
      this.buffer.append(" our account ok");
      LogTask.getInstance().saveLog("init", this.buffer.toString());
      return 301001;
    }
    List localNetworks = ConnectionLogic.getAvailableNetworks();
    if ((localNetworks == null) || (localNetworks.isEmpty()))
    {
      WifiUtils.logWithLevel("InitTsk", Log.ERROR, "carInfoLst is null");
      this.buffer.append(" ssid lost err");
      LogTask.getInstance().saveLog("init", this.buffer.toString());
      return 399005;
    }
    // The session is reset before the new operations are set, so no operator list or state from an
    // earlier attempt carries over.
    CaSession.getInstance().reset();
    CaSession.getInstance().setOperations(localNetworks);
    this.buffer.append(" ok");
    LogTask.getInstance().saveLog("init", this.buffer.toString());
    WifiUtils.logWithLevel("InitTsk", Log.INFO, "doTask e");
    WifiManager localWifiManager = (WifiManager)AppContext2.getContext().getSystemService(Context.WIFI_SERVICE);
    // Scanning runs on its own thread, so runTask returns 0 without waiting for the scans.
    new Thread(new ScanThread(this, localWifiManager), "scan-thread").start();
    return 0;
  }
}
