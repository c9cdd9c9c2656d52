/*
 * Static store of the device account credentials and of the fixed protocol constants used by the
 * account requests. The account, password, IMEI and MAC getters return null until
 * generateHWAccount has succeeded. The account is "T_", the IMEI, "_" and the MAC with its colons
 * removed. The password comes from an MD5 digest of the IMEI, the MAC and SECCODE.
 */
package com.huawei.cloudwifi.logic.account.hw_account;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.component.encrypt.AES128Encrypter;
import com.huawei.cloudwifi.component.encrypt.MD5Encrypter;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;

public final class HWAccountRequestCommonInfo
{
  private static final int ACCOUNTTYPE = 0;
  private static final String CHANNAL = "36000000";
  private static final String GAF_APPID = "YOUR_GAF_APPID";
  private static final String GAF_SECRET = "YOUR_GAF_SECRET";
  private static final String HW_APPID = "com.huawei.cloudwifi";
  private static final String LOGINCHANNELCHANNAL = "36000000";
  private static final String PROTOCOLVERSION = "01.01";
  private static final int PWD_LENGTH = 6;
  private static final String REGISTERCHANNAL = "36000000";
  private static final int REQCLIENTTYPE = 36;
  private static final String SECCODE = "YOUR_SECCODE";
  private static final String SECRET_KEY = "YOUR_AES_KEY_16B";
  private static final String TAG = "HWAccountRequestCommonInfo";
  private static String mAccount;
  private static String mImei;
  private static String mMac;
  private static String mPassword;

  private HWAccountRequestCommonInfo()
  {
  }

  /**
   * When the IMEI or the MAC cannot be read, broadcasts broadcast_init_accounton_responsed with
   * extra 4 (no IMEI) or 3 (no MAC) and returns false; the IMEI is checked first. These early
   * returns happen only when a context exists. For example, IMEI "123" and MAC "aabbcc" give the
   * account "T_123_aabbcc".
   */
  public static boolean generateHWAccount()
  {
    mImei = Utils.getImei();
    mMac = getMacAddress();
    Context context = FusionField.getmContext();
    Intent intent;
    if ((mImei == null) && (context != null))
    {
      intent = new Intent("broadcast_init_accounton_responsed");
      intent.putExtra("broadcast_init_accounton_responsed", 4);
      context.sendBroadcast(intent);
      return false;
    }
    if ((mMac == null) && (context != null))
    {
      intent = new Intent("broadcast_init_accounton_responsed");
      intent.putExtra("broadcast_init_accounton_responsed", 3);
      context.sendBroadcast(intent);
      return false;
    }
    mAccount = "T_" + mImei + "_" + mMac;
    // The digest input is the IMEI, the MAC and SECCODE joined without separators; when the digest
    // is null, mPassword keeps any earlier value.
    String digest = MD5Encrypter.getInstance().encrypt(mImei + mMac + SECCODE, false);
    // the password is the last six digest characters, AES-encrypted
    if (digest != null)
      mPassword = AES128Encrypter.encrypt(digest.substring(digest.length() - PWD_LENGTH), SECRET_KEY.getBytes());
    // Stores the IMEI and MAC in AccountInfo, from which DeviceInfo.getDeviceID later reads the
    // IMEI back.
    AccountInfo.setImei(getImei());
    AccountInfo.setMac(getMac());
    return true;
  }

  public static String getAccount()
  {
    return mAccount;
  }

  public static int getAccounttype()
  {
    return ACCOUNTTYPE;
  }

  public static String getChannal()
  {
    return CHANNAL;
  }

  public static String getGAFAppid()
  {
    return GAF_APPID;
  }

  public static String getGAFSecret()
  {
    return GAF_SECRET;
  }

  public static String getHWAppid()
  {
    return HW_APPID;
  }

  public static String getImei()
  {
    return mImei;
  }

  public static String getLoginchannelchannal()
  {
    return LOGINCHANNELCHANNAL;
  }

  public static String getMac()
  {
    return mMac;
  }

  /**
   * Reads the MAC of the current Wi-Fi connection and removes its colons, so "aa:bb:cc:dd:ee:ff"
   * becomes "aabbccddeeff". An empty or null result is logged and returned as null, which makes
   * generateHWAccount fail.
   */
  private static String getMacAddress()
  {
    String macAddress = ((WifiManager)FusionField.getmContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    if (TextUtils.isEmpty(macAddress))
    {
      LogUtil.printErrorLog(TAG, "mac address is empty!!!");
      return null;
    }
    return macAddress.replaceAll(":", "");
  }

  public static String getPassword()
  {
    return mPassword;
  }

  public static String getProtocolversion()
  {
    return PROTOCOLVERSION;
  }

  public static String getRegisterchannal()
  {
    return REGISTERCHANNAL;
  }

  public static int getReqclienttype()
  {
    return REQCLIENTTYPE;
  }
}
