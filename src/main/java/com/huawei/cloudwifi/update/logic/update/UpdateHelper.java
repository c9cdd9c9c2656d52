/*
 * Static helpers for the update flow, built on UpdateState's shared context. Most of them quietly
 * return an empty or false result when that context is null. Settings are stored as strings in the
 * "app_preference" SharedPreferences file. showUpdateDialog builds the prompt and wires its
 * buttons and keys to the listener classes. checkLocalApk compares a stored apk path, size and
 * version with the installed package and reports through the registered UpdateCallback. The
 * callback must be set with setListener before either path can reach it.
 */
package com.huawei.cloudwifi.update.logic.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cloudwifi.update.util.ResourceLoader;
import com.huawei.cloudwifi.update.util.UpdateLog;
import com.huawei.cloudwifi.update.state.UpdateState;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UpdateHelper
{
  /**
   * Holds the most recent dialog from showUpdateDialog so that dismissDialog can close it later.
   */
  private static AlertDialog dialog = null;
  /**
   * This is package-visible so that UpdateConfirmListener can read it directly.
   */
  static UpdateCallback listener = null;
  
  private static PackageInfo getPackageInfo(String packageName)
  {
    // The result is null when there is no context or the package is not installed.
    PackageInfo packageInfo = null;
    if (UpdateState.getContext() != null)
    {
      PackageManager packageManager = UpdateState.getContext().getPackageManager();
      try
      {
        packageInfo = packageManager.getPackageInfo(packageName, 0);
        return packageInfo;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        UpdateLog.error("UpdateHelper", "exception: " + e.getMessage());
      }
    }
    return null;
  }
  
  public static String getCurrentPackageName()
  {
    if (UpdateState.getContext() != null) {
      return UpdateState.getContext().getPackageName();
    }
    return "";
  }
  
  @SuppressLint({"NewApi"})
  public static String formatPercent(int total, int current)
  {
    // With the maximum fraction digits set to 0, the result is a whole percent rounded half up.
    // For example, current 50 of total 200 gives 0.25, which prints as "25%".
    DecimalFormat format = new DecimalFormat("#.0%");
    format.setMaximumFractionDigits(0);
    format.setRoundingMode(RoundingMode.HALF_UP);
    return format.format((float) current / total);
  }
  
  public static void showToast(int resId)
  {
    if (UpdateState.getContext() != null) {
      Toast.makeText(UpdateState.getContext(), resId, Toast.LENGTH_SHORT).show();
    } else {
      UpdateLog.error("UpdateHelper", "UpdateHelper context is null");
    }
  }
  
  public static void showUpdateDialog(Context context, Handler handler)
  {
    try
    {
      if (context == null)
      {
        UpdateLog.error("UpdateHelper", "getDialog cotext is null");
        if (handler != null) {
          handler.sendEmptyMessage(900006);
        }
        return;
      }
      // Status 0 marks the dialog as open. The cancel and key listeners later set status 1 when
      // they close it.
      UpdateState.setStatus(0);
      AlertDialog alertDialog = new AlertDialog.Builder(context).create();
      dialog = alertDialog;
      alertDialog.setCanceledOnTouchOutside(false);
      // show() runs AlertDialog's own setup, which installs its default layout. The custom layout
      // is set afterwards so that it replaces the default one and is not overwritten.
      alertDialog.show();
      alertDialog.setOnKeyListener(new UpdateKeyListener(handler, alertDialog));
      String forceUpdateFlag = getValue("app_preference", "forceUpdateFlag");
      alertDialog.getWindow().setContentView(ResourceLoader.getLayoutId(UpdateState.getContext(), "ui_alertupdatedialog"));
      // A forced update gives the negative button another label
      if ((UpdateState.getVersionInfo() != null) && ("1".equals(forceUpdateFlag)))
      {
        Button negativeButton = (Button)alertDialog.getWindow().findViewById(ResourceLoader.getViewId(UpdateState.getContext(), "negativeButton"));
        negativeButton.setText(context.getResources().getString(ResourceLoader.getStringId(UpdateState.getContext(), "setting_logout_confirm")));
      }
      // The listeners are attached after setContentView, because before that the buttons do not
      // exist in the window.
      alertDialog.getWindow().findViewById(ResourceLoader.getViewId(UpdateState.getContext(), "negativeButton")).setOnClickListener(new UpdateCancelListener(handler, alertDialog));
      alertDialog.getWindow().findViewById(ResourceLoader.getViewId(UpdateState.getContext(), "positiveButton")).setOnClickListener(new UpdateConfirmListener(alertDialog));
      TextView titleView = (TextView)alertDialog.getWindow().findViewById(ResourceLoader.getViewId(UpdateState.getContext(), "title"));
      if ((UpdateState.getVersionInfo() != null) && (titleView != null))
      {
        String title;
        try
        {
          title = context.getResources().getString(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_latest_version3"), "V" + UpdateState.getVersionInfo().VERSION_NAME);
        }
        catch (Exception e)
        {
          UpdateLog.error("UpdateHelper", "titleContent: " + e.getMessage());
          // If formatting the title fails, the title falls back to an empty string so the rest of
          // the dialog still gets built.
          title = "";
        }
        titleView.setText(title);
      }
      TextView messageView = (TextView)alertDialog.getWindow().findViewById(ResourceLoader.getViewId(UpdateState.getContext(), "message"));
      if ((UpdateState.getVersionInfo() != null) && (messageView != null)) {
        messageView.setText(UpdateState.getVersionInfo().DESCRIPTION);
      }
      WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
      // The dialog width is the screen width minus a dimension resource. For example, a 1080 px
      // screen with a 120 px dimension gives a 960 px dialog.
      layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(ResourceLoader.getDimenId(UpdateState.getContext(), "update_toast_width"));
      alertDialog.onWindowAttributesChanged(layoutParams);
    }
    catch (Exception e)
    {
      // Any failure is only logged here. If it happens after show(), the dialog may stay on screen
      // partly set up.
      UpdateLog.error("UpdateHelper", "NotFoundException: " + e.getMessage());
    }
  }
  
  private static void deleteFile(File file)
  {
    if ((file == null) || (!file.exists())) {
      return;
    }
    boolean deleted = file.delete();
    UpdateLog.info("UpdateHelper", "delFile is " + deleted);
  }
  
  public static void setListener(UpdateCallback callback)
  {
    listener = callback;
  }
  
  public static void saveValue(String key, String value)
  {
    if (UpdateState.getContext() != null)
    {
      // Mode 0 is MODE_PRIVATE. Values are always written to "app_preference", whatever file
      // getValue is later pointed at. commit() writes synchronously.
      SharedPreferences.Editor editor = UpdateState.getContext().getSharedPreferences("app_preference", 0).edit();
      editor.putString(key, value);
      editor.commit();
      return;
    }
    UpdateLog.error("UpdateHelper", "saveValues is failed");
  }
  
  public static String getValue(String fileName, String key)
  {
    String value = "";
    if (UpdateState.getContext() != null)
    {
      SharedPreferences preferences = UpdateState.getContext().getSharedPreferences(fileName, 0);
      try
      {
        // A missing key gives "". A stored value that is not a String throws here and also ends in
        // "".
        value = preferences.getString(key, "");
        return value;
      }
      catch (Exception e)
      {
        UpdateLog.error("UpdateHelper", "" + e.getMessage());
      }
    }
    return "";
  }
  
  public static boolean isCheckedThisHour()
  {
    String lastCheck = ResourceLoader.getPreferenceString("setuiCheckDate");
    if (!TextUtils.isEmpty(lastCheck))
    {
      try
      {
        Date lastCheckDate = new Date(Long.parseLong(lastCheck));
        Date now = new Date(System.currentTimeMillis());
        // Both times are cut to the hour in the default time zone. So 10:05 and 10:55 on the same
        // day count as the same hour, while 10:55 and 11:05 do not, even though they are ten
        // minutes apart.
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
        String lastCheckHour = hourFormat.format(lastCheckDate);
        String currentHour = hourFormat.format(now);
        if (lastCheckHour.equals(currentHour))
        {
          UpdateLog.info("UpdateHelper", "do not request check in the same hour");
          return true;
        }
      }
      catch (Exception e)
      {
        // A stored value that is not a number is logged and treated as "not checked".
        UpdateLog.error("UpdateHelper", "Exception: " + e.getMessage());
      }
    }
    return false;
  }
  
  public static void dismissDialog()
  {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
  
  /**
   * Returns true if a completely downloaded apk newer than the installed version is present;
   * otherwise removes a stale or incomplete local apk when no download is running.
   */
  public static boolean checkLocalApk()
  {
    String apkPath = getValue("app_preference", "LocalAppPath");
    if ((TextUtils.isEmpty(apkPath)) || (UpdateState.getContext() == null)) {
      return false;
    }
    File apkFile = new File(apkPath);
    String versionSize = getValue("app_preference", "LocalVersionSize");
    if (TextUtils.isEmpty(versionSize)) {
      // A missing size defaults to "0". Because a missing file reports a length of 0, a missing
      // file and a missing size compare as equal.
      versionSize = "0";
    }
    String version = getValue("app_preference", "LocalVersion");
    if (TextUtils.isEmpty(version)) {
      version = "0";
    }
    // Only the part after the last colon is parsed. So a value ending in ":42" gives 42, and a
    // plain "42" is used whole.
    String versionCodeText = version.contains(":") ? version.substring(version.lastIndexOf(":") + 1) : version;
    int localVersionCode;
    try
    {
      localVersionCode = Integer.parseInt(versionCodeText);
    }
    catch (NumberFormatException e)
    {
      UpdateLog.info("UpdateHelper", "localVersionCode error: " + e.getMessage());
      // An unreadable version makes the file unusable, so it is deleted before returning false.
      deleteFile(apkFile);
      return false;
    }
    PackageInfo packageInfo = getPackageInfo(UpdateState.getPackageName());
    if (packageInfo == null)
    {
      deleteFile(apkFile);
      return false;
    }
    int installedVersionCode = packageInfo.versionCode;
    BigDecimal expectedSize = new BigDecimal(versionSize);
    // BigDecimal.compareTo ignores scale, so a stored "1024.0" still matches a 1024-byte file.
    BigDecimal actualSize = new BigDecimal(apkFile.length());
    // The apk counts as ready only when it exists, its length equals the stored size exactly, and
    // its version code is above the installed one.
    if ((apkFile.exists()) && (expectedSize.compareTo(actualSize) == 0) && (installedVersionCode < localVersionCode))
    {
      if (listener != null) {
        listener.onLocalApkReady();
      }
      return true;
    }
    // While a download is running (the enabled flag is true), a partial file is kept. Otherwise
    // any remaining file that exists is deleted here.
    if ((!UpdateState.isEnabled()) && (apkFile.exists()) && ((expectedSize.compareTo(actualSize) != 0) || (installedVersionCode >= localVersionCode)))
    {
      boolean deleted = apkFile.delete();
      UpdateLog.info("UpdateHelper", "local apk del is " + deleted);
    }
    return false;
  }
}
