/*
 * Writes diagnostic log entries to WifiLogDatabase under a session key and starts uploads.
 * InitTask sets the key at the start of each attempt and clears the stored logs. saveLog tags
 * every entry with that key, and uploadLogs hands the upload to an UploadLogTask thread, which
 * serializes on the lock field.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.ConnectivityHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiLogDatabase;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.WifiUtils;

public class LogTask
{
  private static LogTask instance = null;
  /**
   * Monitor used only by UploadLogTask, so uploads do not hold the LogTask monitor that the
   * synchronized save and clear methods use.
   */
  byte[] lock = new byte[0];
  private String key = "";
  
  public static LogTask getInstance()
  {
    synchronized (LogTask.class)
    {
      if (instance == null) {
        instance = new LogTask();
      }
      return instance;
    }
  }
  
  public final synchronized void setKey(String paramString)
  {
    WifiUtils.logWithLevel("LogTsk", Log.INFO, "setK");
    this.key = paramString;
  }
  
  public final synchronized void saveLog(String paramString1, String paramString2)
  {
    // An empty key falls back to the one persisted in WifiPrefs, which covers a new LogTask
    // instance created after InitTask set the key.
    if (TextUtils.isEmpty(this.key)) {
      this.key = WifiPrefs.getLogKey();
    }
    WifiUtils.logWithLevel("LogTsk", Log.INFO, "saveV");
    // The entry is stored under the key and also carries it in brackets at the start of its text.
    WifiLogDatabase.saveLog(this.key, paramString1, "[" + this.key + "]" + paramString2);
  }
  
  public final synchronized void clearLog()
  {
    WifiUtils.logWithLevel("LogTsk", Log.INFO, "clsML");
    WifiLogDatabase.clearLogs();
  }
  
  public final void uploadLogs()
  {
    WifiUtils.logWithLevel("LogTsk", Log.INFO, "upls begin");
    // Without Wi-Fi no upload thread is started; the logs stay in the database.
    if (!ConnectivityHelper.getInstance().isWifiConnected())
    {
      WifiUtils.logWithLevel("LogTsk", Log.INFO, "upls not wifi");
      return;
    }
    new Thread(new UploadLogTask(this), "scan-thread" + System.currentTimeMillis()).start();
  }
}
