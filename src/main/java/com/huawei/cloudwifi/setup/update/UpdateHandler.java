/*
 * Applies download and version-check results, sent as messages by code, to the owning
 * UiUpdateActivity through that activity's package-private fields. Error codes dismiss the
 * progress dialog and show a toast; download errors also clear the notification and its manager. A
 * progress code updates both the dialog and the notification. The success code verifies MD5 and
 * starts installation. Because it is built with the no-argument constructor, messages run on the
 * looper of the thread that created the activity.
 */
package com.huawei.cloudwifi.setup.update;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.ui.more.update.NewVersionInfo;
import com.huawei.cloudwifi.ui.more.update.UpdateHelper;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NotifyInfo;

class UpdateHandler extends Handler {
    /**
     * Holds the activity strongly, so messages still queued can reach it after it is destroyed.
     */
    final UiUpdateActivity activity;

    UpdateHandler(UiUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 8:
                LogUtil.printInfoLog("UpdateActivity", "CHECK_VERSION_FAIL");
                activity.dismissDownPorgress();
                activity.showToast(R.string.update_is_latest_version);
                break;
            case 7:
                LogUtil.printInfoLog("UpdateActivity", "CHECK_VERSION_NET_ERROR");
                activity.dismissDownPorgress();
                activity.showToast(R.string.network_error);
                break;
            case 5:
                LogUtil.printInfoLog("UpdateActivity", "DOWNLOAD_CHECK_MD5_SUCCESS");
                break;
            case 0:
                LogUtil.printInfoLog("UpdateActivity", "DOWNLOAD_UPDATE_FAILED");
                activity.showToast(R.string.update_download_error);
                NotifyInfo.getInstance().cancle(1302);
                // Nulling the manager lets the next update tap in notifyProgress build a new
                // notification.
                activity.updateNotificationMgr = null;
                activity.setResult(UiUpdateActivity.RESULT_OK);
                break;
            case 3:
                LogUtil.printInfoLog("UpdateActivity", "DOWNLOAD_SHOW_PROGRESS");
                // arg1 is the current progress and arg2 the maximum; for example, arg1 512 with
                // arg2 1024 puts the dialog bar at half.
                synchronized (activity.downloadNotifyClock) {
                    if (null != activity.downloadProgress) {
                        activity.downloadProgress.setMax(message.arg2);
                        activity.downloadProgress.setProgress(message.arg1);
                    }
                    // Both must be set, and they are set together only in notifyProgress, after an
                    // update tap.
                    if (activity.updateNotification != null && activity.updateNotificationMgr != null) {
                        activity.updateNotification.contentView.setProgressBar(R.id.progress, message.arg2, message.arg1,
                                false);
                        activity.updateNotification.contentView.setTextViewText(R.id.progressTxt,
                                new StringBuilder(activity.getString(R.string.download)).append(" : ")
                                        .append(UpdateHelper.getProgress(message.arg2, message.arg1, 0)).toString());
                        activity.updateNotificationMgr.notify(1302,
                                activity.updateNotification);
                    }
                }
                break;
            case 6:
                LogUtil.printInfoLog("UpdateActivity", "DOWNLOAD_NETWORK_ERROR");
                activity.dismissDownPorgress();
                NotifyInfo.getInstance().cancle(1302);
                activity.updateNotificationMgr = null;
                activity.showToast(R.string.network_error);
                activity.setResult(UiUpdateActivity.RESULT_OK);
                break;
            case 4:
                LogUtil.printInfoLog("UpdateActivity", "DOWNLOAD_SUCCESS");
                activity.dismissDownPorgress();
                NotifyInfo.getInstance().cancle(1302);
                // obj must be a NewVersionInfo; any other type throws ClassCastException here.
                NewVersionInfo newVersionInfo = (NewVersionInfo) message.obj;
                try {

                    // When checkMd5 returns false, isDownSuccess stays false, so the next tap
                    // downloads again.
                    if (activity.updateManager.checkMd5(newVersionInfo)) {
                        activity.updateManager.startInstallApk();
                        activity.isDownSuccess = true;
                    }
                } catch (NoClassDefFoundError err) {
                    // MD5 check unavailable: the package cannot be verified, report the download as failed
                    LogUtil.printErrorLog("UpdateActivity", "DOWNLOAD_CHECK_MD5_UNAVAILABLE");
                    // The message is re-posted with code 0 and the same NewVersionInfo, so a later
                    // loop pass runs the download-failed branch.
                    activity.mHandler.sendMessage(activity.mHandler.obtainMessage(0,
                            newVersionInfo));
                }
                break;
        }
        // Codes not listed fall through the switch, and every message reaches the base handler.
        super.handleMessage(message);
    }
}
