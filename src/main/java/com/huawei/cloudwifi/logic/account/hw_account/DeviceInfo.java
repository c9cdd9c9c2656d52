/*
 * Static device identity accessors: the ID is the IMEI stored in AccountInfo, the type is fixed at
 * 0, and the terminal type is Build.MODEL, read once when the class loads.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import android.os.Build;

import com.huawei.cloudwifi.logic.account.AccountInfo;

public final class DeviceInfo
{
  private static final int DEVICETYPE = 0;
  private static final String TERMINALTYPE = Build.MODEL;

  private DeviceInfo()
  {
  }

  public static String getDeviceID()
  {
    return AccountInfo.getImei();
  }

  public static int getDeviceType()
  {
    return DEVICETYPE;
  }

  public static String getTerminalType()
  {
    return TERMINALTYPE;
  }
}
