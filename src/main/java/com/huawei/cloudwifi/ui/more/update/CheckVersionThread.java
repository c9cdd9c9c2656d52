/*
 * Queries the update server on a background thread and reports the result to a Handler as a
 * message code. After a one-second pause it sends the version request and parses the reply into a
 * fresh NewVersionInfo held by the owning AppUpdateManager. When the status calls for it, the
 * thread then fetches the file list and the changelog from the base URL the reply gave. Only a
 * valid file list leads to message 1 carrying the version info, and status "1" sends 2. Empty or
 * rejected replies send 8, and I/O, interrupt or runtime failures send 7.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class CheckVersionThread extends Thread {
    private static final String TAG = "AppUpdateManager";
    private static final String CHANGELOG = "/changelog.xml";
    private static final String FILELIST = "/filelist.xml";
    final AppUpdateManager owner;
    private CheckNewVersionRequest mCheckRequest;
    private Context context;
    private Handler mHandler;
    /**
     * Installed version code, read once at construction and only logged in this class.
     */
    private int versionCode = 0;

    CheckVersionThread(AppUpdateManager manager, Context context, CheckNewVersionRequest checkRequest, Handler handler) {
        super();
        this.owner = manager;
        this.context = context;
        this.mCheckRequest = checkRequest;
        this.versionCode = UpdateHelper.getVersionCode(this.context);
        LogUtil.printInfoLog(TAG, "AppUpdateManager:: versionCode is:" + this.versionCode);
        this.mHandler = handler;
    }

    private void sendMessage(int what) {
        this.mHandler.sendEmptyMessage(what);
    }

    @Override
    public void run() {
        ByteArrayOutputStream outputStream = null;
        try {
            LogUtil.printInfoLog(TAG, "CheckVersionThread start");
            // Gives stopCheckNewVersion a window to interrupt the thread before any request is
            // sent; an interrupt here ends in message 7.
            sleep(1000);
            outputStream = this.mCheckRequest.sendRequestToServer();
            String responseStr = new String(outputStream.toByteArray());
            LogUtil.printInfoLog(TAG, "AppUpdateManager::responseStr----" + responseStr);
            // A new object replaces the owner's previous info before parsing, so data from an
            // earlier check is not carried into this one.
            this.owner.versionInfo = new NewVersionInfo();
            if (TextUtils.isEmpty(responseStr)) {
                sendMessage(8);
            } else {
                this.owner.versionInfo.parseJsonToVersionInfo(responseStr);
                // Status is compared as a string: "1" sends 2, "-1" or "2" sends 8, and any other
                // value, including a missing one, goes on to fetch the file list.
                if ("1".equals(this.owner.versionInfo.getStatus())) {
                    sendMessage(2);
                } else if ("-1".equals(this.owner.versionInfo.getStatus()) || "2".equals(this.owner.versionInfo.getStatus())) {
                    sendMessage(8);
                } else {
                    if (!TextUtils.isEmpty(this.owner.versionInfo.getUrl())) {
                        LogUtil.printInfoLog(TAG, "fileUrl is :" + this.owner.versionInfo.getUrl());
                        // The file list lives under the returned base URL plus "full", so a URL
                        // ending in v2/ gives v2/full/filelist.xml. The changelog below follows
                        // the same pattern.
                        outputStream = this.mCheckRequest.getFileListFromServer(this.owner.versionInfo.getUrl() + "full" + FILELIST);
                    }
                    if (outputStream != null) {
                        LogUtil.printInfoLog(TAG, "apk response:" + new String(outputStream.toByteArray()));
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                        this.owner.versionInfo.parseJsonToVersioinapk(inputStream);
                        LogUtil.printInfoLog(TAG, "new Version's versionCode is: " + this.owner.versionInfo.getVersionCode());
                        // Only a version that passes isValidate is published to
                        // FusionField.versionInfo and has its force-update choice stored as "1" or
                        // "0" under forceUpdateFlag.
                        if (this.owner.versionInfo.isValidate()) {
                            FusionField.versionInfo = this.owner.versionInfo;
                            if (this.owner.versionInfo.isForceUpdate()) {
                                UpdateHelper.saveValues("forceUpdateFlag", "1");
                            } else {
                                UpdateHelper.saveValues("forceUpdateFlag", "0");
                            }
                            // A missing changelog does not stop the new version from being reported
                            try {
                                outputStream = this.mCheckRequest.getChangelogFromServer(this.owner.versionInfo.getUrl() + "full" + CHANGELOG);
                                if (outputStream != null) {
                                    ByteArrayInputStream changelogStream = new ByteArrayInputStream(outputStream.toByteArray());
                                    this.owner.versionInfo.parseXmlChangelogToVersionInfo(changelogStream);
                                } else {
                                    LogUtil.printInfoLog(TAG, "checkversion outputStream is null");
                                }
                            } catch (IOException | RuntimeException e) {
                                LogUtil.printErrorLog(TAG, "there is no changelog");
                            }
                            // The version info travels in the message, so the Handler receives it
                            // without reading the owner's field.
                            Message m = this.mHandler.obtainMessage(1);
                            m.obj = this.owner.versionInfo;
                            m.sendToTarget();
                        } else {
                            sendMessage(8);
                        }
                    } else {
                        sendMessage(8);
                    }
                }
            }
            // There is no finally block, so each catch below repeats this close to release the
            // stream on every path.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtil.printErrorLog(TAG, "outputStream IOException: " + e.toString());
                }
            }
        } catch (IOException e) {
            LogUtil.printErrorLog(TAG, "IOException: " + e.toString());
            this.mHandler.sendMessage(this.mHandler.obtainMessage(7));
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    LogUtil.printErrorLog(TAG, "outputStream IOException: " + closeException.toString());
                }
            }
        } catch (InterruptedException e) {
            LogUtil.printErrorLog(TAG, "InterruptedException: " + e.toString());
            this.mHandler.sendMessage(this.mHandler.obtainMessage(7));
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    LogUtil.printErrorLog(TAG, "outputStream IOException: " + closeException.toString());
                }
            }
        } catch (RuntimeException e) {
            LogUtil.printErrorLog(TAG, "RuntimeException: " + e.toString());
            this.mHandler.sendMessage(this.mHandler.obtainMessage(7));
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    LogUtil.printErrorLog(TAG, "outputStream IOException: " + closeException.toString());
                }
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    LogUtil.printErrorLog(TAG, "outputStream IOException: " + closeException.toString());
                }
            }
            throw th;
        }
    }
}
