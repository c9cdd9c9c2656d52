/*
 * Static helpers around the platform WifiManager, fetched each time from the context held by
 * FusionField. They remove saved open (unencrypted) networks that match scan results, the current
 * connection or a given SSID, check whether the current access point is open, and format RSSI and
 * IP values. A scan result counts as open when its capabilities lack PSK and WEP, and a saved
 * configuration counts as open when its key management names include NONE; SSIDs are compared
 * after replaceQuoted strips the double quotes. Each removal is followed by saveConfiguration.
 * Logging goes through LogUtil under an OTHER or WIFI category, and writeLogtoFile does nothing,
 * so no file is written.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;

import java.util.Iterator;
import java.util.List;

public class WifiUtils
{
  private static final String TAG = "WifiUtils";
  private static final String MYLOGFILENAME = "TLog.txt";
  private static final String MYLOG_PATH_SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();

  private static final int MIN_RSSI = -100;
  private static final int MAX_RSSI = -55;
  
  public static int calculateRssiByLevel(int rssiLevel){
    // Maps a level onto a linear scale that rises 9 dBm per step from MIN_RSSI: level 0 gives
    // -100, and level 5 gives -100 + 9*5 = -55, which equals MAX_RSSI. The level is not clamped,
    // so level 6 gives -46.
    int rssi = 45 / 5;
    return MIN_RSSI + rssi * rssiLevel;
  }
  
  /**
   * 遍历扫描结果，将已保存的无加密wifi全部忘记
   */
  public static void forgetAllOpenNetwork()
  {
    Context context = FusionField.getmContext();

    WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    if (mWifiManager == null)
    {
      printWifiLog(TAG, "forgetAllOpenNetwork ");
      return;
    }
    List<ScanResult> scanResults = mWifiManager.getScanResults();
    if (scanResults == null)
    {
      return;
    }
    List<WifiConfiguration> wifiConfigs = mWifiManager.getConfiguredNetworks();
    if (wifiConfigs == null)
    {
      return;
    }

    int networkId = 0;
    // 循环遍历所有的wifi
    for (ScanResult scanResult : scanResults)
    {
      Integer tempId = getForgetNetworkId(scanResult, wifiConfigs);// 查找是否属于需要忘记的wifi
      if (tempId != null)
      {// 需要忘记的wifi
        networkId = tempId.intValue();
        printWifiLog(TAG, "continueTWifiBusiness 忘记热点：" + scanResult.SSID);
        mWifiManager.removeNetwork(networkId);
        mWifiManager.saveConfiguration();
        // The saved list is fetched again after each removal, so a later scan result with the same
        // SSID (for example a second access point of the same network) does not look up the id
        // that was just removed.
        wifiConfigs = mWifiManager.getConfiguredNetworks();
      }
    }
  }

  /**
   * 忘记当前连上的wifi
   */
  public static void forgetNetwork()
  {
    Context context = FusionField.getmContext();
    WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

    // Removes whatever network id the current connection reports, without checking whether that
    // network is open.
    WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
    String ssid = mWifiInfo.getSSID();
    if (!TextUtils.isEmpty(ssid))
    {
      ssid = ssid.replace("\"", "");
    }
    int networkId = mWifiInfo.getNetworkId();
    mWifiManager.removeNetwork(networkId);
    mWifiManager.saveConfiguration();
  }

  /**
   * 忘记AP列表中的wifi，networkId为-1时使用当前连接的wifi
   */
  public static void forgetNetworkByNetwrokId(int networkId_input)
  {
    Context context = FusionField.getmContext();
    WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo mWifiInfo = wifi.getConnectionInfo();
    String ssid = mWifiInfo.getSSID();
    if (!TextUtils.isEmpty(ssid))
    {
      ssid = ssid.replace("\"", "");
    }

    // -1 selects the current connection's id, while any other input such as 7 removes id 7. The
    // list check below uses the current connection's SSID in both cases, not the SSID of the id
    // being removed.
    int networkId = -1 == networkId_input ? mWifiInfo.getNetworkId() : networkId_input;
    if (WifiInfoMgr.isSsidInAplist(ssid))
    {
      // removeNetwork and saveConfiguration are called while the log message is built, in
      // left-to-right order. So they run only in this branch, and their boolean results are
      // logged.
      printLog(TAG, "remove network " + " networkId : " + networkId + " removeNetwork : "
          + wifi.removeNetwork(networkId) + " saveConfiguration : " + wifi.saveConfiguration());
    }
    else
    {
      printLog(TAG, ssid + " is not in ssidList so can not be forget");
    }
  }

  public static void forgetNetworkBySsid(String ssid)
  {
    WifiManager mWifiManager = (WifiManager)FusionField.getmContext().getSystemService(Context.WIFI_SERVICE);

    if (mWifiManager == null)
    {
      printWifiLog(TAG, "forgetNetworkBySsid ");
      return;
    }

    List<WifiConfiguration> wifiConfigs = mWifiManager.getConfiguredNetworks();
    if (TextUtils.isEmpty(ssid) || wifiConfigs == null)
    {
      return;
    }
    // Quotes are stripped from the argument and from each saved SSID, so "ab" and ab compare
    // equal.
    ssid = replaceQuoted(ssid);

    // 循环遍历已保存的wifi，忘记同名的无加密wifi
    for (WifiConfiguration conf : wifiConfigs)
    {
      String confSsid = replaceQuoted(conf.SSID);
      String keyMgmt = getKeyMgmtStr(conf);

      // Every saved open entry with this SSID is removed, not just the first. Entries whose key
      // management lacks NONE, such as WPA_PSK ones, are kept.
      if (ssid.equals(confSsid) && keyMgmt.contains("NONE"))
      {
        mWifiManager.removeNetwork(conf.networkId);
        mWifiManager.saveConfiguration();
      }
    }
  }

  /**
   * 拼接wifi配置中允许的加密方式
   */
  private static String getKeyMgmtStr(WifiConfiguration config)
  {
    // Builds one space-prefixed name per set bit of allowedKeyManagement: bits 0 and 1 give " NONE
    // WPA_PSK". A set bit beyond the known names adds " ??", and no set bits give an empty string,
    // which the callers' NONE check treats as not open.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < config.allowedKeyManagement.size(); i++)
    {
      if (config.allowedKeyManagement.get(i))
      {
        sb.append(" ");

        if (i < WifiConfiguration.KeyMgmt.strings.length)
        {
          sb.append(WifiConfiguration.KeyMgmt.strings[i]);
        }
        else
        {
          sb.append("??");
        }
      }
    }
    return sb.toString();
  }

  /**
   * 打印当前WIFI的信息
   * 
   * @param context
   */
  public static void getCurrentWifiInfo(Context context)
  {
    WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

    String ssid = mWifiInfo.getSSID();
    int networkId = mWifiInfo.getNetworkId();
    WifiUtils.printLog("WifiUtils", "network changed ssid : " + ssid + " networkId : " + networkId);
  }

  /**
   * 查找与无加密扫描结果同名的已保存无加密wifi，返回其networkId，未找到返回null
   */
  private static Integer getForgetNetworkId(ScanResult scanResult, List wifiConfigs)
  {
    // Any capability string containing PSK or WEP counts as encrypted and returns null; anything
    // else, including strings with neither marker, goes on to the saved-config lookup.
    if (scanResult.capabilities.contains("PSK") || scanResult.capabilities.contains("WEP"))
    {// 被加密的wifi
      return null;
    }
    // Because replaceQuoted maps null to "NULL", a null scan SSID matches a saved config whose
    // SSID is also null.
    String ssid = replaceQuoted(scanResult.SSID);
    Iterator iterator = wifiConfigs.iterator();
    while (iterator.hasNext())
    {
      WifiConfiguration conf = (WifiConfiguration)iterator.next();
      String confSsid = replaceQuoted(conf.SSID);
      String keyMgmt = getKeyMgmtStr(conf);

      if (ssid.equals(confSsid) && keyMgmt.contains("NONE"))
      {
        // Only the first match is returned, so a second saved open config with the same SSID stays
        // unless a later scan result with that SSID triggers another lookup.
        return Integer.valueOf(conf.networkId);
      }
    }
    return null;
  }

  public static boolean isCurrentWifiOpened()
  {
    boolean result = false;
    WifiManager mWifiManager = (WifiManager)FusionField.getmContext().getSystemService(Context.WIFI_SERVICE);

    WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
    if (mWifiInfo == null)
    {
      printWifiLog(TAG, "remote exception 按false 处理1");
      return false;
    }

    String ssid = replaceQuoted(mWifiInfo.getSSID());
    // 遍历所有的wifi
    List<ScanResult> scanResults = mWifiManager.getScanResults();

    if (scanResults == null)
    {
      printWifiLog(TAG, "remote exception 按false 处理2");
      return false;
    }

    // The connection is matched on both SSID and BSSID, so only that exact access point counts.
    // With no match, for example before the scan results include it, the method returns false.
    for (ScanResult scanResult : scanResults)
    {
      if (ssid.equals(replaceQuoted(scanResult.SSID))
          && mWifiInfo.getBSSID().equals(scanResult.BSSID))
      {
        return !scanResult.capabilities.contains("PSK") && !scanResult.capabilities.contains("WEP");
      }
    }

    return result;
  }

  private static String replaceQuoted(String str)
  {
    // Strips every double quote, because saved configurations and the connection report SSIDs
    // wrapped in quotes. Null becomes the literal "NULL", so callers can use equals without a null
    // check.
    return null == str ? "NULL" : str.replace("\"", "");
  }

  // 调试日志
  public static void printLog(String clazz, String msg)
  {
    // Debug output goes under the OTHER category, while printWifiLog uses WIFI; the file write
    // that follows is a no-op.
    LogUtil.printDebugLog("OTHER", clazz + " -> " + msg);
    writeLogtoFile("OTHER", clazz + " -> " + msg);
  }
  
  public static void printWifiLog(String clazz, String msg)
  {
    LogUtil.printDebugLog("WIFI", clazz + " -> " + msg);
    writeLogtoFile("WIFI", clazz + " -> " + msg);
  }

  public static void printLog(String clazz, String msg, Throwable tr)
  {
    LogUtil.printErrorLog("OTHER", clazz + " -> msg:" + msg, tr);
    writeLogtoFile("OTHER", clazz + " -> msg:" + msg + " " + tr.toString());
  }
  
  public static void printWifiLog(String clazz, String msg, Throwable tr)
  {
    LogUtil.printErrorLog("WIFI", clazz + " -> msg:" + msg, tr);
    writeLogtoFile("WIFI", clazz + " -> msg:" + msg + " " + tr.toString());
  }

  /**
   * level is an android.util.Log priority (3 debug, 4 info, 6 error); LogUtil's levels are the
   * same minus one.
   */
  public static void logWithLevel(String clazz, int level, String msg)
  {
    LogUtil.printLog("WIFI", clazz + " -> " + msg, level - 1);
  }

  public static void logError(String clazz, String msg, Exception e)
  {
    printWifiLog(clazz, msg, e);
  }

  /**
   * Splits on the regex, keeping empty fields at the end when str ends with the separator, written
   * plainly as suffix ("1;" gives "1" and "").
   */
  public static String[] splitWithSuffix(String str, String regex, String suffix)
  {
    if (str == null)
    {
      return null;
    }
    // Without the trailing separator, the default split is used, and it drops trailing empty
    // fields. A null input returns null.
    return str.endsWith(suffix) ? str.split(regex, -1) : str.split(regex);
  }

  public static boolean hasScanResults()
  {
    WifiManager mWifiManager = (WifiManager)FusionField.getmContext().getSystemService(Context.WIFI_SERVICE);
    List<ScanResult> scanResults = mWifiManager.getScanResults();
    // A null list and an empty one both count as having no results.
    return scanResults != null && !scanResults.isEmpty();
  }

  /**
   * Dotted form of an IPv4 address held low byte first, as WifiInfo.getIpAddress gives it.
   */
  public static String intToIpString(int ip)
  {
    return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
  }

  // 空实现
  public static void writeTimeLog(String clazzName, String methodNama)
  {
  }

  // 空实现，不写入文件
  private static void writeLogtoFile(String tag, String msg)
  {
  }
}
