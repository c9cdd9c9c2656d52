/*
 * Receives version-check and download events as message codes on the main looper and maps each one
 * to a SdkUiLogicManager action: storing and announcing a new version, reporting code 2, applying
 * progress, installing after a finished download, or a failure path. It reads and clears the
 * manager's shared fields and UpdateState.
 */
package com.huawei.cloudwifi.update.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.cloudwifi.update.logic.notification.Notifier;
import com.huawei.cloudwifi.update.logic.update.UpdateHelper;
import com.huawei.cloudwifi.update.state.UpdateState;
import com.huawei.cloudwifi.update.util.ResourceLoader;
import com.huawei.cloudwifi.update.util.UpdateLog;

final class UpdateMessageHandler extends Handler
{
    final SdkUiLogicManager owner;
    
    UpdateMessageHandler(final SdkUiLogicManager owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            // The download has finished: the progress UI is removed before dispatchInstall, and
            // notificationManager is cleared afterwards so the next download can post a new
            // notification.
            case 4: {
                this.owner.dismissProgressDialog();
                Notifier.getInstance().cancelNotification(1302);
                SdkUiLogicManager.dispatchInstall(this.owner);
                UpdateState.setActivity(null);
                SdkUiLogicManager.clearNotificationManager(this.owner);
                break;
            }
            // Codes 6 and 320 take the download-failure paths, which also reset status; codes 7
            // and 8 only report a failed check.
            case 6: {
                SdkUiLogicManager.dispatchNetErr(this.owner);
                break;
            }
            case 7: {
                SdkUiLogicManager.dispatchCheckNetErr(this.owner);
                break;
            }
            case 8: {
                SdkUiLogicManager.dispatchCheckFail(this.owner);
                break;
            }
            // obj must be an AppNewVersionInfo; it is stored first because notifyNewVersion reads
            // it back from UpdateState.
            case 1: {
                UpdateState.setVersionInfo((AppNewVersionInfo)message.obj);
                if (this.owner.handler != null) {
                    this.owner.handler.sendEmptyMessage(900001);
                }
                SdkUiLogicManager.notifyNewVersion(this.owner);
                break;
            }
            // Cancels notification 1301, sends 900002, shows a toast only for runs with
            // suppressDialog set, and releases the stored activity.
            case 2: {
                Notifier.getInstance().cancelNotification(1301);
                if (this.owner.handler != null) {
                    this.owner.handler.sendEmptyMessage(900002);
                }
                if (this.owner.suppressDialog) {
                    UpdateHelper.showToast(ResourceLoader.getStringId(UpdateState.getContext(), "skytone_wlan_latest_version2"));
                }
                UpdateState.setActivity(null);
                break;
            }
            case 3: {
                SdkUiLogicManager.updateProgress(this.owner, message);
                break;
            }
            case 320: {
                SdkUiLogicManager.dispatchDowningFail(this.owner);
                break;
            }
            // Unknown codes are only logged.
            default: {
                UpdateLog.info("SDKToUiLogicMgr", "default case");
                break;
            }
        }
    }
}
