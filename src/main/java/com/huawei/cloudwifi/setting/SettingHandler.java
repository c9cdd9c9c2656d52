/*
 * Handles update and exit messages for the settings screen on the given looper, selected by
 * msg.what codes 900001 to 900008. Every message first dismisses the activity's update progress
 * dialog. The three version-check results save the new-version tag through CommonUtils2 and hide
 * the logging-out dialog, and the failure codes show a toast. An exit request attaches a logout
 * fragment to the top activity. A forced exit starts LogoutTool.logout, with
 * SettingForceExitListener receiving the result.
 */
package com.huawei.cloudwifi.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logout.LogoutFragment;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.VersionLog;

final class SettingHandler extends Handler {

    final SettingActivity activity;
    
    SettingHandler(SettingActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Because the dismissal runs before the switch, every message closes the progress dialog,
        // including unknown codes that fall to default.
        if (this.activity.updateProgress != null) {
            this.activity.updateProgress.dismiss();
        }
        LogoutFragment dialogFragment;
        switch (msg.what) {
            // has new version
            case 900001:
                CommonUtils2.saveNewVersionTag(this.activity, true);
                this.activity.hideLoggingOutDialog();
                break;
            // no new version
            case 900002:
                CommonUtils2.saveNewVersionTag(this.activity, false);
                this.activity.hideLoggingOutDialog();
                break;
            // version check failed
            case 900003:
                // A failed check stores false, which clears any earlier true tag, and also shows a
                // toast.
                CommonUtils2.saveNewVersionTag(this.activity, false);
                this.activity.hideLoggingOutDialog();
                activity.showToast(R.string.skytone_wlan_update_check_fail);
                break;
            // download failed
            case 900004:
                // A download failure leaves both the saved tag and the logging-out dialog
                // untouched and only informs the user.
                VersionLog.logInfo("SettingActivity", "setting DOWNLOAD_VERSION_FAIL");
                activity.showToast(R.string.skytone_wlan_update_download_fail);
                break;
            // network error
            case 900005:
                activity.showToast(R.string.net_work_not_connected);
                break;
        // other error
        case 900006:
            VersionLog.logInfo("SettingActivity", "setting OTHER_EXCEPTION");
            break;
        // exit app
        case 900007:
            VersionLog.logInfo("SettingActivity", "setting EXIT_APP");
            dialogFragment = new LogoutFragment();
            // The fragment is added with an empty tag and no container, so it is attached without
            // a view. commitAllowingStateLoss lets the commit proceed even after the top activity
            // has saved its state.
            if (UiUtils.getTopActivity() != null) {
                UiUtils.getTopActivity().getSupportFragmentManager().beginTransaction().add(
                    dialogFragment, "").commitAllowingStateLoss();
            }
            break;
        // force exit app
        case 900008:
            VersionLog.logInfo("SettingActivity", "setting force exit app");
            // The logout runs with type LOGOUT_WAIT_CLOSESERVICE, and its callback only logs the
            // result.
            LogoutTool.logout(LogoutType.LOGOUT_WAIT_CLOSESERVICE,
            		new SettingForceExitListener(this));

            break;
        default:
            break;}
    }
}
