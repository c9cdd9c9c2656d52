/*
 * Downloads and installs a new configuration for the shared AuthWiFi client on a background thread
 * started by checkUpdate. It asks the update server for anything newer than the stored version. It
 * unzips a downloaded zip into the app's files directory, and only then saves the version parsed
 * from the file name and the update time. Every failure is logged and swallowed, leaving the
 * stored version and time unchanged.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.FileUtil;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.ZipUtils;

final class UpdateThread extends Thread {
    final IpassAuthenticator ipassAuthenticator;

    UpdateThread(IpassAuthenticator ipassAuthenticator) {
        this.ipassAuthenticator = ipassAuthenticator;
    }

    public final void run() {
        try {
            // Storage and unzip target are the same files directory, so the client finds the
            // extracted configuration where it keeps its data.
            ipassAuthenticator.authClient.setStoragePath(
                    AppContext2.getContext().getFilesDir().getPath());
            ipassAuthenticator.authClient.setProfileId("86-2001-111111111111-AND-3");
            ipassAuthenticator.authClient.setUpdateServer("http://hot.nibrinet.com:8080/csp/smartClient/smartClientService");
            // Sends the stored version, or its default, so the server can judge whether a newer
            // configuration exists.
            int result = ipassAuthenticator.authClient.update(1,
                    IpassConfig.getConfigVersion(), 1);
            WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                    "result:" + result);
            // Results 0, 1 and 2 all lead on to checking for a downloaded file; any other result
            // ends the run.
            if (result == 0
                    || result == 1
                    || result == 2) {
                String fileName = ipassAuthenticator.authClient.getDownloadFile();
                if (fileName == null || fileName.equals("")) {
                    WifiUtils.logWithLevel("IpassA", Log.INFO,
                            "ip no new conf");
                } else if (!fileName.endsWith(".zip")) {
                    // A download that is not a zip is deleted and nothing is recorded.
                    FileUtil.delete(fileName);
                } else {
                    boolean unzipResult = ZipUtils.unzip(fileName,
                            AppContext2.getContext().getFilesDir().getPath());
                    WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                            "unzip:" + unzipResult);
                    if (unzipResult) {
                        ipassAuthenticator.authClient.setProfileId(
                                "86-2001-111111111111-AND-3");
                        // the config version is the part between the last '-' and the extension
                        String pvi = fileName.substring(fileName.lastIndexOf("-") + 1,
                                fileName.lastIndexOf("."));
                        // A name like "cfg-12345.zip" gives "12345". An empty part, as in
                        // "cfg-.zip", stores 0, which IpassConfig reads back as its default. A
                        // name without '-' uses the whole base name, and a non-numeric part makes
                        // parseInt throw: nothing is saved and the zip is left in place.
                        int version = 0;
                        if (TextUtils.isEmpty(pvi)) {
                            version = 0;
                        } else {
                            version = Integer.parseInt(pvi);
                        }
                        // Runs only after a successful unzip, so the version and the daily-check
                        // time move together.
                        IpassConfig.setConfigVersion(version);
                        IpassConfig.setLastUpdateTime(System.currentTimeMillis());
                        WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                                "PVI:" + version);
                        FileUtil.delete(fileName);
                    }
                }
            }
        } catch (Exception ex) {
            WifiUtils.logWithLevel("IpassA", Log.ERROR,
                    "err:" + ex.toString());
        }
    }
}
