/*
 * Waits for a GPS fix and sends it to the server. LocationListener writes each fix into the
 * volatile location field. sendLocation polls that field once a second and sends the fix through
 * SendLocationRequest, or gives up after about 30 seconds. It then detaches the listener from
 * GpsLocator. clearLocation resets the field, so a later call waits for a fresh fix.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.request.sendlocation.SendLocationRequest;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.gps.GpsListener;
import com.huawei.cloudwifi.util.gps.GpsLocator;

public class SendLocationTask
{
  static volatile GPS location;
  private static SendLocationTask instance = null;
  private static GpsListener listener;
  
  static
  {
    // One listener instance is created when the class loads and is shared by every caller of
    // getListener.
    listener = new LocationListener();
  }
  
  public static GpsListener getListener()
  {
    return listener;
  }
  
  public static void clearLocation()
  {
    location = null;
  }
  
  public static SendLocationTask getInstance()
  {
    synchronized (SendLocationTask.class)
    {
      if (instance == null) {
        instance = new SendLocationTask();
      }
      return instance;
    }
  }
  
  public static int sendLocation()
  {
    WifiUtils.logWithLevel("SendLocaTsk", Log.INFO, "doTask b");
    WifiUtils.logWithLevel("SendLocaTsk", Log.INFO, "send begin");
    int i = 0;
    try
    {
      int j;
      GPS gps;
      // Waits up to about 30 seconds for a location fix
      while (true)
      {
        // The volatile field is read once into gps, so the value checked for null is the same one
        // sent below.
        if ((gps = location) != null)
        {
          j = i;
          break;
        }
        j = i + 1;
        // With no fix, i runs 0 to 30: at i = 30, j becomes 31 and the loop ends, giving 31 checks
        // and 30 one-second sleeps; a fix found at check k leaves j = k ≤ 30.
        if (i >= 30) {
          break;
        }
        try
        {
          Thread.sleep(1000L);
          i = j;
        }
        catch (InterruptedException localInterruptedException)
        {
          WifiUtils.logWithLevel("SendLocaTsk", Log.ERROR, "get info error");
          i = j;
        }
      }
      // Only j = 31 means no fix; any j up to 30 means gps holds a fix.
      if (j > 30) {
        WifiUtils.logWithLevel("SendLocaTsk", Log.ERROR, "send timeout");
      } else {
        new SendLocationRequest(gps).execute();
      }
      WifiUtils.logWithLevel("SendLocaTsk", Log.INFO, "send end");
    }
    catch (Exception localException)
    {
      WifiUtils.logWithLevel("SendLocaTsk", Log.ERROR, "send err");
    }
    // The listener is removed whatever the outcome, and 0 is returned even on timeout or failure.
    GpsLocator.getInstance().removeListener(listener);
    WifiUtils.logWithLevel("SendLocaTsk", Log.INFO, "doTask e");
    return 0;
  }
}
