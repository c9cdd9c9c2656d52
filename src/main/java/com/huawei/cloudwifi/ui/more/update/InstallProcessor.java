package com.huawei.cloudwifi.ui.more.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.cloudwifi.util.LogUtil;

import java.io.File;

/**
 * Hands a downloaded package to the system installer.
 */
public class InstallProcessor {
    private static final String TAG = "InstallProcessor";

    public static void startInstallAPK(Context context, String filePath, String packageName) {
        LogUtil.printInfoLog(TAG, "startInstallAPK " + packageName + " from " + filePath);
        File apk = new File(filePath);
        if (!apk.exists()) {
            LogUtil.printErrorLog(TAG, "apk not found");
            return;
        }
        // The package lies in the app's private files dir; the installer must be able to read it.
        apk.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.printErrorLog(TAG, "no installer: " + e.getMessage());
        }
    }
}
