/*
 * Static helpers shared by the update flow. It holds constants for timeouts, the check endpoint
 * and the XML tag names that NewVersionInfo matches. It also provides utilities for package info,
 * progress text, locale strings, BOM stripping and the app's "cloud_wifi" SharedPreferences. Most
 * helpers take the application Context from FusionField rather than a parameter, so it must be
 * initialised before they run. checkNewVersionFile ties several together: it finds a downloaded
 * APK in the files directory, checks it against the size and version saved in preferences and the
 * installed package, and deletes a stale or incomplete file.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    
    public static final String PATH_SPF = "download_pone";
    
    /**
     * HTTP的connection超时时间
     */
    public static final int CONNECTION_TIMEOUT = 9000;
    /**
     * HTTP的socket超时时间
     */
    public static final int SO_TIMEOUT = 9000;
    
    /**
     * 代理默认端口
     */
    public static final int DEFAULT_PORT = 5060;
    
    /**
     * apk请求的url (the cloudwifi.server setting, EnvironmentConfig.LOCAL_SERVER, replaces the host)
     */
    public static final String SERVER_URI = (EnvironmentConfig.LOCAL_SERVER == null ? "http://update-server.example:8180"
            : "http://" + EnvironmentConfig.LOCAL_SERVER) + "/Ttest/v2/CheckEx.action";
    
    /************************************下面常量是apk返回xml需要---start****************************/
    /**
     * 语言主版本，封装成一个标签
     */
    public static final String LANGUAGE = "language";
    
    /**
     * feature-git弹出框的说明
     */
    public static final String FEATURE = "feature";
    /************************************下面常量是apk返回xml需要---end****************************/
    
    /************************************下面常量是新版本说明文件apk返回xml需要---start****************************/
    /**
     * 新版本的名称
     */
    public static final String NEW_VERSION = "versionName";
    
    /**
     * 新版本的code
     */
    public static final String NEW_VERSIONCODE = "versionCode";
    
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "packageName";
    
    /**
     * apk所占字节数
     */
    public static final String TOTAL_SIZE = "size";
    /**
     * 源路径
     */
    public static final String SPATH = "spath";
    
    /**
     * 相对路径全路径
     */
    public static final String DPATH = "dpath";
    
    /**
     * md5码
     */
    public static final String MD5_TAG = "md5";

    /**
     * id is a string resource id. The application context is used, so no Activity is needed.
     */
    public static void showToast(int id) {
        Toast.makeText(FusionField.getmContext(), id, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Runs "chmod 644" on the absolute path so the file becomes readable by other users. exec is
     * not waited on, so the success log means only that the command was started.
     */
    public static void filePermission(String filePath)
    {
        try {  
            File targetApk = new File(filePath);   
              
            String command = "chmod 644 " + targetApk.getAbsolutePath();  
            Runtime runtime = Runtime.getRuntime();    
            runtime.exec(command);   
            LogUtil.printInfoLog(TAG, "modify permission success: " + targetApk.getAbsolutePath());   
        } catch (IOException e) {    
            LogUtil.printErrorLog(TAG, "modify permission fail: " + e.getMessage()); 
        }     
    }
    
    /**
     * Returns null when the Context is null or the app's own package cannot be looked up.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }
    
    /**
     * Returns 0 when package info is unavailable, which any real version code exceeds.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }
    
    /**
     * Flags 0 requests only the basic PackageInfo fields such as versionCode and versionName.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        if (context != null) {
           PackageManager pm = context.getPackageManager();
           try {
               packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
           } catch (PackageManager.NameNotFoundException e) {
               LogUtil.printErrorLog(TAG, "exception: " + e.getMessage());
           }
        }
        return packageInfo;
    }

    /**
     * Looks up any installed package by name. Returns null, after logging, when it is not
     * installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageManager pm = FusionField.getmContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.printErrorLog(TAG, "exception: " + e.getMessage());
        }
        return packageInfo;
    }
    
    public static String getPackageName() {
        return FusionField.getmContext().getPackageName(); 
    }
    
    /**
     * get progress
     * 
     * @param total
     * @param current
     * @param pointNum
     * @return
     */
    public static String getProgress(int total, int current, int pointNum) {
        // Formats current/total as a percentage with one to pointNum fraction digits, rounding
        // half up. For example, total 3, current 1 and pointNum 1 give 0.333… and then "33.3%".
        // Float division means a total of 0 yields Infinity or NaN rather than throwing.
        DecimalFormat df = new DecimalFormat("#.0%");
        df.setMaximumFractionDigits(pointNum);
        df.setRoundingMode(RoundingMode.HALF_UP);// 四舍五入
        float f2 = current / (float) total;
        return df.format(f2);
    }
    
    /**
     * 获取本地文件路径
     * 
     * @return 本地文件路径
     */
    public static String isHasDownload() {
        // Concatenating with "" turns the File from getFilesDir into its path string.
        String filePath = FusionField.getmContext().getFilesDir()
                + "";
        File file = new File(filePath);
        if ( file.isDirectory()) { 
            File[] flist = file.listFiles();
            // Returns only the file name, not the full path, of the first ".apk" that listFiles
            // yields, matched case-insensitively. Returns null when there is none.
            for (File f : flist) {
                if (f.getName().toLowerCase().endsWith(".apk")) {
                    LogUtil.printInfoLog(TAG, "file path:" + FusionField.getmContext().getFilesDir() + " has file");
                    return f.getName();
                }
            }
        }
        return null;
    }
    
    /**
     * 检查本地更新包是否存在合法
     * 
     * @return 是否存在更新包
     */
    public static boolean checkNewVersionFile() {
        boolean bRet = false;
        String filePathApk = UpdateHelper.isHasDownload();
        // Resolves the APK inside the files directory by the name isHasDownload returned.
        File apkFile = new File(FusionField.getmContext().getFilesDir() + File.separator + filePathApk);
        // Missing preference values become "0", so with nothing recorded the expected size and
        // version are both 0.
        String localVersionSize = UpdateHelper.getValues("cloud_wifi", "LocalVersionSize");
        if (TextUtils.isEmpty(localVersionSize)) {
            localVersionSize = "0";
        }
        String localVersionStr = UpdateHelper.getValues("cloud_wifi", "LocalVersion");
        if (TextUtils.isEmpty(localVersionStr)) {
            localVersionStr = "0";
        }
        
        // Compared against the installed package with this fixed name. If it is not found, nothing
        // is compared or deleted and false is returned.
        PackageInfo packageInfo = getPackageInfo("com.huawei.cloudwifi");
        if (packageInfo != null) {
            
            // Only the part after the last ":" is parsed; for example, "x:42" gives 42. A
            // non-numeric value is logged and leaves localVersionCode at 0.
            if (localVersionStr.contains(":")) {
                localVersionStr = localVersionStr.substring(localVersionStr.lastIndexOf(":") + 1);
            }
            int localVersionCode = 0;
            try
            {
                localVersionCode = Integer.parseInt(localVersionStr);
            }
            catch (NumberFormatException e)
            {
                LogUtil.printErrorLog(TAG, "localVersionCode: " + e.getMessage());
            }
            int currentVersionCode = packageInfo.versionCode;

            // BigDecimal.compareTo ignores scale, so a saved "1024.0" still matches a 1024-byte
            // file.
            BigDecimal lv = new BigDecimal(localVersionSize);
            BigDecimal ca = new BigDecimal(apkFile.length()); // 文件大小

            // For example, saved size 1000, a 1000-byte file, saved version 13 and installed 12
            // give true. A 900-byte file, or installed 13, takes the delete branch instead.
            if (apkFile.exists() && lv.compareTo(ca) == 0 && localVersionCode > currentVersionCode) {
                // the downloaded apk is complete and newer than the installed one
                bRet = true;
            } else if (apkFile.exists()
                    && (lv.compareTo(ca) != 0 || currentVersionCode >= localVersionCode)){
                // forceUpdateFlag is written even when delete returns false; the delete result is
                // only logged.
                boolean deleted = apkFile.delete();
                // we should modify the status flag
                UpdateHelper.saveValues("forceUpdateFlag",
                        NewVersionInfo.RESPONSE_NOT_FORCE_UPDATE);

                LogUtil.printInfoLog(TAG, "delete last version apk ret: " + deleted);
            } 
        } 
        return bRet;
    }
    
    /**
     * saveValues
     * 
     * @param key
     * @param value
     */
    public static void saveValues(String key, String value) {
        // Always writes to the "cloud_wifi" file, the same one checkNewVersionFile reads. commit
        // writes synchronously and its result is ignored.
        String spFileName = "cloud_wifi";
        SharedPreferences settings = FusionField.getmContext().getSharedPreferences(
                spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * getValues
     * 
     * @param spFileName
     * @param key
     * @return String
     */
    public static String getValues(String spFileName, String key) {
        SharedPreferences settings = FusionField.getmContext().getSharedPreferences(
                spFileName, Context.MODE_PRIVATE);
        // A missing key yields "" rather than null, which callers test with TextUtils.isEmpty.
        String result = settings.getString(key, "");

        return result;
    }
    
    /**
     * 获取当前的语言
     * 
     * @return 当前语言
     */
    public static String getLanguage(Context context) {
        // For example, language "zh" with country "CN" gives "zh-cn". A locale without a country
        // gives "en-" with a trailing dash, which does not equal "en-us" in NewVersionInfo.
        Configuration config = context.getResources().getConfiguration();
        String language = config.locale.getLanguage();
        String region = config.locale.getCountry();
        String languageCountry = "" + language + '-' + region;
        languageCountry = languageCountry.toLowerCase();
        return languageCountry;
    }
    
    /**
     * 去掉UTF-8文件流中的前三个字节的标记
     * 
     * @param inStream
     * @throws java.io.IOException
     */
    public static InputStream getInputStream(InputStream inStream) throws IOException {
        // Reads up to three bytes to drop a UTF-8 byte order mark (EF BB BF). Any bytes that are
        // not part of a BOM are pushed back so reading resumes at the original first byte, and the
        // two-byte pushback buffer covers that worst case.
        LogUtil.printInfoLog(TAG, "getInputStream");
        PushbackInputStream testin = new PushbackInputStream(inStream, 2);
        int ch = testin.read();
        if (ch != 0xEF) {
            if (ch != -1) {
                testin.unread(ch);
            }
        } else if ((ch = testin.read()) != 0xBB) {
            if (ch != -1) {
                testin.unread(ch);
            }
            // Bytes are unread in reverse order, the second byte first and then 0xEF. For example,
            // input EF 41 is read again as EF, 41.
            testin.unread(0xef);
        } else if (testin.read() != 0xBF) {
            // EF BB followed by anything but BF is rejected rather than restored, because three
            // bytes would not fit in the two-byte pushback buffer.
            throw new IOException("错误的UTF-8格式文件");
        }
        return testin;
    }
}
