// Stand-in for the vendor self-update SDK (com.huawei.android.selfupdate), which the tree lacks.
package com.huawei.android.selfupdate.thread;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;

/** Receives the result of HwSelfUpdate.startCheckNewVersion. */
public abstract class AppCheckNewVersionHandler {
    public abstract void handleCheckFailed(int statusCode);

    public abstract void handleCheckSuccess(AppNewVersionInfo versionInfo);
}
