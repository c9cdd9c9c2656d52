// Stand-in for the vendor self-update SDK (com.huawei.android.selfupdate), which the tree lacks.
// Without the SDK no check or download can run: they report failure (check failed, download failed);
// installing hands the file to the platform's package installer.
package com.huawei.android.selfupdate.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.android.selfupdate.thread.AppDownloadHandler;

import java.io.File;

public class HwSelfUpdate {
    public void startCheckNewVersion(String packageName, Context context, AppCheckNewVersionHandler handler) {
        handler.handleCheckFailed(2);
    }

    public void startDownloadApp(Context context, AppDownloadHandler handler) {
        handler.doDownloadFailed(1);
    }

    public void cancelDownloadApp() {
    }

    public void startReportAppUpdateLog(Context context, int type, String versionId, String extra, String packageName) {
    }

    public void startInstallApk(Context context, String path, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
