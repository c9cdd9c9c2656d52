/*
 * Static helpers grouped around shared app state: int and boolean flags in named SharedPreferences
 * files, package and version lookups, device identifiers, account-keyed token transforms and an
 * HMAC-SHA256 signer, plus locale and screen-state queries. getIntFromPrefs and putIntPref share
 * the "DatabaseTag" file, and saveNewVersionTag and getNewVersionTag share "new_versionview".
 * getImei tries a reflective TelephonyManager call, then getImeiFallback, and records the first
 * valid value in AccountPrefs. hmacSha256 takes its key from decryptSoTokenAlt, so it only yields
 * bytes while AccountPrefs holds a current account.
 */
package com.huawei.cloudwifi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.dualsim.telephony.manager.DualSimManager;
import com.dualsim.telephony.manager.DualSimManagerFactory;
import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.util.gps.GPS;
import com.huawei.cloudwifi.util.log.LibLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utils类
 */
public final class CommonUtils2
{
  /**
   * Built once at class load and handed to every getGps caller, so all callers share one GPS
   * object.
   */
  private static GPS gps = new GPS();

  public static int getIntFromPrefs(Context paramContext, String paramString)
  {
    if (paramContext != null)
    {
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("DatabaseTag", 0);
      // -1 is returned both for a null context and for a missing key, so a stored -1 cannot be
      // told apart from absence.
      return localSharedPreferences.getInt(paramString, -1);
    }
    return -1;
  }

  public static PackageInfo getPackageInfo(String paramString)
  {
    PackageInfo localPackageInfo = null;
    // Uses the global AppContext, not a caller context, and yields null when the package is not
    // installed.
    PackageManager localPackageManager = AppContext.getContext().getPackageManager();
    try
    {
      localPackageInfo = localPackageManager.getPackageInfo(paramString, 0);
      return localPackageInfo;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      LibLog.logWithError("Utils", "getPackageInfo NameNotFoundException", null);
    }
    return localPackageInfo;
  }

  public static GPS getGps()
  {
    return gps;
  }

  public static String base64Encode(byte[] paramArrayOfByte)
  {
    String localObject;
    try
    {
      // Flag 0 is Base64.DEFAULT, whose output ends with a newline and wraps long output; an
      // encoding failure yields an empty string.
      localObject = new String(Base64.encode(paramArrayOfByte, 0), "UTF-8");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      LibLog.logWithError("Utils", "UnsupportedEncodingException:" + localUnsupportedEncodingException.getMessage(), null);
      localObject = "";
    }
    return localObject;
  }

  public static void putIntPref(Context paramContext, String paramString, int paramInt)
  {
    // A null context or an empty key writes nothing; commit persists synchronously before
    // returning.
    if ((paramContext != null) && (!TextUtils.isEmpty(paramString)))
    {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("DatabaseTag", 0).edit();
      localEditor.putInt(paramString, paramInt);
      localEditor.commit();
    }
  }

  public static void saveNewVersionTag(Context paramContext, boolean paramBoolean)
  {
    if (paramContext != null)
    {
      SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("new_versionview", 0).edit();
      localEditor.putBoolean("newversion_tag", paramBoolean);
      localEditor.commit();
    }
  }

  public static void saveLogoutWifiFlag(String paramString, Boolean paramBoolean)
  {
    // Multi-process mode lets other processes see this file; a null Boolean throws
    // NullPointerException when unboxed on the next line.
    SharedPreferences.Editor localEditor = AppContext.getContext().getSharedPreferences("logout_wifi_skytone", Context.MODE_MULTI_PROCESS).edit();
    localEditor.putBoolean(paramString, paramBoolean.booleanValue());
    localEditor.commit();
  }

  public static boolean isVersionChanged(Context paramContext)
  {
    PackageInfo localPackageInfo = getPackageInfo(paramContext.getPackageName());
    if (localPackageInfo != null)
    {
      // A missing tag reads as 0, so any non-zero versionCode counts as changed; for example,
      // stored 12 against installed 13 gives true. Nothing in this class writes versiontag.
      long l = paramContext.getSharedPreferences("login_tag", 0).getLong("versiontag", 0L);
      return l != localPackageInfo.versionCode;
    }
    return false;
  }

  public static String getImei()
  {
    String result;
    try
    {
      // getDefault is looked up reflectively; if it or getImei is absent or inaccessible, the
      // exception falls through to getImeiFallback.
      Method methodGetDefault = TelephonyManager.class.getDeclaredMethod("getDefault", new Class[0]);
      Object telephonyManager = methodGetDefault.invoke(TelephonyManager.class);
      Method methodGetIMEI = TelephonyManager.class.getDeclaredMethod("getImei", new Class[0]);
      result = (String) methodGetIMEI.invoke(telephonyManager);
      if (TextUtils.isEmpty(result))
      {
        LibLog.logWithError("Utils", "get imei fail at first!!!", null);
      }
    }
    catch (Exception localException)
    {
      result = getImeiFallback();
    }

    // Covers an empty result from the reflective path, which only logs and does not fall back by
    // itself.
    if (TextUtils.isEmpty(result))
    {
      result = getImeiFallback();
    }

    // An empty value, "0" or fifteen zeros count as no IMEI and yield null, with a distinct log
    // line for the all-zero case.
    if ((TextUtils.isEmpty(result)) || ("0".equals(result)) ||
            ("000000000000000".equals(result)))
    {
      if ("000000000000000".equals(result))
      {
        LibLog.logWithError("Utils", "get a default IMEI", null);
      }
      else
      {
        LibLog.logWithError("Utils", "can not get IMEI", null);
      }
      return null;
    }

    // Only the first accepted IMEI is stored; later calls that return a different value leave the
    // stored one unchanged.
    if (TextUtils.isEmpty(AccountPrefs.getIMEI()))
    {
      AccountPrefs.setIMEI(result);

    }
    return result;
  }

  public static String encryptSoToken(String paramString)
  {
    String str2 = AccountPrefs.getCurrentAccount();
    // The account check comes first, so with no current account even an empty input returns null.
    if (TextUtils.isEmpty(str2))
    {
      LibLog.logWithError("Utils", "decrypt fail: sotoken error", null);
      return null;
    }
    if (TextUtils.isEmpty(paramString)) {
      return paramString;
    }
    // The result is accepted only when it has at least two characters and starts with '0'; the
    // first two characters are dropped, so "0:abc" gives "abc" while "1:abc" or "0" gives null.
    String str1 = C.f5(str2, paramString, 0);
    if ((str1 != null) && (str1.length() >= 2) && (str1.charAt(0) == '0'))
    {
      return str1.substring(2);
    }
    return null;
  }

  /**
   * 获取新版本是否是显示状态
   * @param paramContext
   *            context
   * @return boolean
   */
  public static boolean getNewVersionTag(Context paramContext)
  {
    if (paramContext != null)
    {
      SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("new_versionview", 0);
      try
      {
        // A stored value of another type makes getBoolean throw; that case is logged and reported
        // as false.
        return localSharedPreferences.getBoolean("newversion_tag", false);
      }
      catch (Exception localException)
      {
        LibLog.logWithError("Utils", "getNewVersionTag error: " + localException.getMessage(), null);
      }
    }
    return false;
  }

  /**
   * 获得版本号
   * @param paramContext
   *            context
   * @return int
   */
  public static int getVersionCode(Context paramContext)
  {
    // Stays 0 when the package manager cannot find this package.
    int i = 0;
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 0);
      i = localPackageInfo.versionCode;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      CloudLogger.debug("LibV1.0.1", "Utils", "exception : " + localNameNotFoundException.getMessage());
    }
    return i;
  }

  /**
   * 获取手机MAC地址
   * @return String
   */
  public static String getMacAddress()
  {
    WifiManager localWifiManager = (WifiManager)AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo localWifiInfo = localWifiManager.getConnectionInfo();
    // No connection info or an empty address yields null; otherwise colons are stripped, so
    // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
    if (localWifiInfo != null)
    {
      String str = localWifiInfo.getMacAddress();
      if (TextUtils.isEmpty(str))
      {
        LibLog.logWithError("Utils", "mac address is empty!!!", null);
        return null;
      }

      return str.replaceAll(":", "");
    }

    return null;
  }

  /**
   * Same checks and prefix rule as encryptSoToken, but uses C.f4.
   */
  public static String decryptSoTokenAlt(String paramString)
  {
    String str2 = AccountPrefs.getCurrentAccount();
    if (TextUtils.isEmpty(str2))
    {
      LibLog.logWithError("Utils", "decrypt fail: sotoken error", null);
      return null;
    }
    if (TextUtils.isEmpty(paramString)) {
      return paramString;
    }
    String str1 = C.f4(str2, paramString, 0);
    if ((str1 != null) && (str1.length() >= 2) && (str1.charAt(0) == '0'))
    {
      return str1.substring(2);
    }
    return null;
  }

  public static String getLocaleString()
  {
    // Joins language and country, for example "en_US"; a locale with no country gives "en_".
    return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
  }

  public static byte[] hmacSha256(String paramString)
  {
    byte[] localObject = null;
    try
    {
      // The HMAC covers the URL-encoded form, so a space is signed as '+'; the encoded text is
      // also written to the debug log.
      String str4 = URLEncoder.encode(paramString, "UTF-8");
      CloudLogger.debug("LibV1.0.1", "Utils", "url encoder : " + str4);
      Mac localMac = Mac.getInstance("HmacSHA256");
      // The key comes from decryptSoTokenAlt on a fixed string, so with no current account or a
      // rejected result the method returns null without signing.
      String str1 = decryptSoTokenAlt("ByXm/M95MzrNUCy9IgoZxWFomSO433wb0kWBStth16cJzwPnXcNfNm5/UHvHbIRw");
      if (!TextUtils.isEmpty(str1))
      {
        // Both the key and the message bytes use the platform default charset through getBytes().
        SecretKeySpec localSecretKeySpec = new SecretKeySpec(str1.getBytes(), "HmacSHA256");
        localMac.init(localSecretKeySpec);
        localObject = localMac.doFinal(str4.getBytes());
      }
      return localObject;
    }
    catch (Exception localException)
    {
      // Any failure, including an unavailable algorithm, is logged and yields null.
      LibLog.logWithError("Utils", "exception:" + localException.getMessage(), null);
    }
    return localObject;
  }

  /**
   * 获取默认语言对应的key
   * @return String
   */
  public static String getDefaultLocaleKey()
  {
    // Builds a key such as "en_default", then lowercases it with the default locale.
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(Locale.getDefault().getLanguage());
    localStringBuilder.append("_default");
    String str = localStringBuilder.toString();
    return str.toLowerCase(Locale.getDefault());
  }

  /**
   * 判断屏幕是否点亮
   * @return boolean 状态值
   */
  public static boolean isScreenOn()
  {
    boolean flag = false;
    PowerManager powermanager = (PowerManager)AppContext.getContext().getSystemService(Context.POWER_SERVICE);
    if (powermanager != null)
    {
      // Stays false when the power service is unavailable.
      flag = powermanager.isScreenOn();
    }
    return flag;
  }

  /**
   * Asks the dual-SIM manager for the device id of the second slot when that slot is active, else
   * slot 0; a failure there is logged, and an empty result falls back to
   * TelephonyManager.getDeviceId.
   */
  private static String getImeiFallback()
  {
    String str = "";
    try
    {
      if (DualSimManagerFactory.isSupported())
      {
        DualSimManager locala = DualSimManagerFactory.getManager();
        if (locala.isSecondSlotActive()) {
          str = locala.getDeviceId(1);
        } else {
          str = locala.getDeviceId(0);
        }
      }
    }
    catch (Exception localException)
    {
      LibLog.logWithError("Utils", "getImei Gemini Exception:" + localException.getMessage(), null);
    }

    if (TextUtils.isEmpty(str))
    {
      TelephonyManager localTelephonyManager = (TelephonyManager)AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);

      str = localTelephonyManager.getDeviceId();
    }

    return str;
  }
}
