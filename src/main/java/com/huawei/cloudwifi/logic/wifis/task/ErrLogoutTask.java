/*
 * Runs a logout after an error and lets other tasks wait for it to finish. runErrLogout looks up
 * the stored AuthResult for the current Wi-Fi SSID and IP address. It passes that result to the
 * AuthHandler that AuthManager returns for the result's code. While the logout runs, a persisted
 * running flag in WifiPrefs is set, and waitForLogout polls that same flag. handleErrLogout saves
 * the serialized CaRecord through AuthInfoManager, keyed by its SSID, but only while WifiPrefs
 * reports a connection.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthManager;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectivityHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.util.WifiUtils;

public class ErrLogoutTask
{
  private static ErrLogoutTask instance = null;
  
  public static ErrLogoutTask getInstance()
  {
    // Lazy singleton guarded by the class lock, so concurrent first calls create only one
    // instance; the instance holds no state because every other member is static.
    synchronized (ErrLogoutTask.class)
    {
      if (instance == null) {
        instance = new ErrLogoutTask();
      }
      return instance;
    }
  }
  
  public static void handleErrLogout()
  {
    if (!WifiPrefs.isConnected())
    {
      WifiUtils.logWithLevel("ErrLogoutTsk", Log.ERROR, "s not connected");
    }
    else
    {
      WifiUtils.logWithLevel("ErrLogoutTsk", Log.INFO, "s rcd");
      // Stores the whole CaRecord state, serialized, under the record's own SSID.
      AuthInfoManager.saveRecord(CaRecord.getInstance().getSsid(), CaRecord.getInstance().serialize());
    }
  }
  
  public static void runErrLogout()
  {
    WifiUtils.logWithLevel("ErrLogoutTsk", Log.INFO, "doTask begin");
    // Without a Wi-Fi connection there is nothing to log out of, so the task returns before
    // touching the running flag.
    if (!ConnectivityHelper.getInstance().isWifiConnected())
    {
      WifiUtils.logWithLevel("ErrLogoutTsk", Log.INFO, "doTask not wifi");
      return;
    }
    WifiAdmin localWifiAdmin = WifiAdmin.getInstance();
    // The int IP address becomes a decimal string through concatenation; together with the SSID it
    // selects the stored result, and a null result skips the logout and only logs the end.
    AuthResult localAuthResult = AuthInfoManager.getAuthInfo(localWifiAdmin.getCurrentSsid(), "" + localWifiAdmin.getIpAddress());
    if (localAuthResult != null)
    {
      try
      {
        AuthHandler<AuthResult> localAuthHandler = AuthManager.getInstance().getHandler(localAuthResult.getCode());
        if (localAuthHandler == null)
        {
          // No handler is registered for this code, so only the code is logged and no logout
          // happens.
          WifiUtils.logWithLevel("ErrLogoutTsk", Log.ERROR, "author is null " + localAuthResult.getCode());
        }
        else if (!WifiPrefs.isErrLogoutRunning())
        {
          WifiUtils.logWithLevel("ErrLogoutTsk", Log.INFO, "err logout");
          // The flag is set before the handler call so that a concurrent runErrLogout takes the
          // "err logouting" branch and waitForLogout blocks until the flag is cleared.
          WifiPrefs.setErrLogoutRunning(true);
          localAuthHandler.logout(localAuthResult);
          WifiPrefs.setErrLogoutRunning(false);
        }
        else
        {
          WifiUtils.logWithLevel("ErrLogoutTsk", Log.INFO, "err logouting");
        }
      }
      catch (Exception localException)
      {
        WifiUtils.logWithLevel("ErrLogoutTsk", Log.ERROR, "err");
      }
      finally
      {
        // Clears the flag even when logout throws, so waitForLogout cannot poll forever after a
        // failed logout.
        WifiPrefs.setErrLogoutRunning(false);
      }
    }
    WifiUtils.logWithLevel("ErrLogoutTsk", Log.INFO, "doTask end");
  }
  
  public static void waitForLogout()
  {
    if (WifiPrefs.isErrLogoutRunning())
    {
      WifiUtils.logWithLevel("ErrLogoutTsk", Log.DEBUG, "sel b");
      try
      {
        // Polls the flag once a second, then sleeps two more seconds after it clears before
        // returning.
        while (WifiPrefs.isErrLogoutRunning())
        {
          Thread.sleep(1000L);
        }
        Thread.sleep(2000L);
      }
      catch (Exception localException)
      {
        WifiUtils.logWithLevel("ErrLogoutTsk", Log.ERROR, "sel EP");
      }
      WifiUtils.logWithLevel("ErrLogoutTsk", Log.DEBUG, "sel e");
    }
  }
}
