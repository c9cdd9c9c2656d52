/*
 * Stores each GPS fix it receives in SendLocationTask's shared location field.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.gps.GpsListener;

final class LocationListener
  implements GpsListener
{
  @Override
  public final void onLocation(GPS paramGPS)
  {
    WifiUtils.logWithLevel("SendLocaTsk", Log.INFO, "receive location ok");
    // Writes the volatile field that sendLocation polls, ending its wait on the next check.
    SendLocationTask.location = paramGPS;
  }
}
