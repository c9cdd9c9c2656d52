/*
 * Checks for, downloads and installs a newer app package through one shared instance.
 * startCheckVersion runs a CheckVersionThread that fills versionInfo from the server.
 * startDownloadVersion runs a DownloadThread that reads that same versionInfo, stores the package
 * under the app's files directory and writes the file's path back into it. startInstallApk then
 * installs from that path, so the three calls are meant to run in that order. Results reach the
 * caller only as messages on the supplied Handler.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.MD5Calculator;
import com.huawei.cloudwifi.util.NotifyInfo;

import java.io.File;

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    private static AppUpdateManager instance = null;
    private CheckVersionThread checkVersionThread;
    private DownloadThread downloadThread;
    /**
     * Shared with both worker threads: the check thread replaces it with each new response, and
     * the download thread reads its URLs and writes back the file path and total size.
     */
    NewVersionInfo versionInfo;

    public static synchronized AppUpdateManager getInstance() {
        AppUpdateManager appUpdateManager;
        synchronized (AppUpdateManager.class) {
            if (instance == null) {
                instance = new AppUpdateManager();
            }
            appUpdateManager = instance;
        }
        return appUpdateManager;
    }

    /**
     * Compares the expected digest with one computed over the file at getFilePath(). On a mismatch
     * the file is deleted so a corrupt package cannot be installed later, and false is returned.
     */
    public boolean checkMd5(NewVersionInfo mInfo) {
        LogUtil.printInfoLog(TAG, "checkMd5");
        boolean validate = false;
        if (mInfo.getStrMd5().equals(MD5Calculator.calculateMD5(mInfo.getFilePath()))) {
            validate = true;
        } else {
            try {
                File apk = new File(mInfo.getFilePath());
                if (apk.exists() && !apk.delete()) {
                    LogUtil.printInfoLog(TAG, "delete apk failed");
                }
            } catch (SecurityException e) {
                LogUtil.printErrorLog(TAG, "SecurityException: " + e.toString());
            }
        }
        return validate;
    }

    public boolean isDownloading() {
        if (this.downloadThread != null && this.downloadThread.isAlive()) {
            return true;
        }
        return false;
    }

    public void setVersionInfo(NewVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void startCheckVersion(Context context, Handler handler) {
        LogUtil.printInfoLog(TAG, "startCheckVersion");
        this.checkVersionThread = new CheckVersionThread(this, context, new CheckNewVersionRequest(context), handler);
        this.checkVersionThread.start();
    }

    public void startDownloadVersion(Context context, Handler handler) {
        LogUtil.printInfoLog(TAG, "startDownloadVersion");
        // DownloadThread clears FusionField.isDownloading when it reports an outcome, so a second
        // call during a running download starts no new thread.
        if (!FusionField.isDownloading) {
            FusionField.isDownloading = true;
            NotifyInfo.getInstance().cancle(1301);
            this.downloadThread = new DownloadThread(this, context, handler);
            this.downloadThread.start();
        }
    }

    public void startInstallApk() {
        InstallProcessor.startInstallAPK(FusionField.getmContext(), this.versionInfo.getFilePath(), UpdateHelper.getPackageName());
    }

    public void startInstallLocalApk() {
        LogUtil.printInfoLog(TAG, "startInstallLocalApk");
        String apkPath = "";
        File file = new File("" + FusionField.getmContext().getFilesDir());
        // Keeps the last entry with an .apk suffix in listing order, matched case-insensitively so
        // Update.APK counts. If none is found, apkPath stays empty and no install starts.
        for (String fileName : file.list()) {
            if (fileName.toLowerCase().endsWith(".apk")) {
                apkPath = FusionField.getmContext().getFilesDir() + File.separator + fileName;
            }
        }
        LogUtil.printInfoLog(TAG, "local file path:" + apkPath);
        if (!TextUtils.isEmpty(apkPath)) {
            InstallProcessor.startInstallAPK(FusionField.getmContext(), apkPath, UpdateHelper.getPackageName());
        }
    }

    public void stopCheckNewVersion() {
        if (this.checkVersionThread != null) {
            // An interrupt during the thread's initial one-second sleep makes it send message 7
            // instead of querying the server.
            this.checkVersionThread.interrupt();
            this.checkVersionThread = null;
        }
    }
}
