// Stand-in for the vendor self-update SDK (com.huawei.android.selfupdate), which the tree lacks.
package com.huawei.android.selfupdate.thread;

import com.huawei.android.selfupdate.info.AppDownloadInfo;

/** Receives the progress and result of HwSelfUpdate.startDownloadApp. */
public abstract class AppDownloadHandler {
    public abstract void doDownloadFailed(int failCode);

    public abstract void doDownloadSuccess(AppDownloadInfo downloadInfo);

    public abstract void doInDownloadProgress(AppDownloadInfo downloadInfo);
}
