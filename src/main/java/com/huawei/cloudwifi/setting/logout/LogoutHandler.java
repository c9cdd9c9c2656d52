/*
 * Receives autoUpdate results for LogoutFragment on the main looper and acts on msg.what codes
 * 900001 to 900008. Version-check outcomes only save the new-version tag against the current top
 * activity, and a download failure shows a short toast. The network and other-error codes only
 * log. An exit request attaches the logout package's fragment to a live top activity, and a forced
 * exit starts LogoutTool.logout, with PushLogoutListener logging the result.
 */
package com.huawei.cloudwifi.setting.logout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

final class LogoutHandler extends Handler {
    
    final LogoutFragment fragment;
    
    LogoutHandler(LogoutFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The name is fully qualified because this package has its own LogoutFragment; the
        // fragment added on exit comes from the logout package.
        com.huawei.cloudwifi.logout.LogoutFragment dialogFragment;
        switch (msg.what) {
            // has new version
            case 900001:
                VersionLog.logInfo("LogoutFragment", "UpdateDialogFragment HAS_NEW_VERSION");
                // The tag is saved against whatever activity is on top when the message arrives,
                // not against a fixed context.
                CommonUtils2.saveNewVersionTag(UiUtils.getTopActivity(), true);
                break;
            // no new version
            case 900002:
                VersionLog.logInfo("LogoutFragment", "UpdateDialogFragment NO_NEW_VERSION ");
                CommonUtils2.saveNewVersionTag(UiUtils.getTopActivity(), false);
                break;
            // version check failed
            case 900003:
                VersionLog.logInfo("LogoutFragment", "UpdateDialogFragment CHECK_VERSION_FAIL");
                CommonUtils2.saveNewVersionTag(UiUtils.getTopActivity(), false);
                break;
            // download failed
            case 900004:
                VersionLog.logInfo("LogoutFragment", "UpdateDialogFragment DOWNLOAD_VERSION_FAIL");
                ToastUtils.toastShortMsg(R.string.skytone_wlan_update_download_fail);
                break;
            // network error
            case 900005:
                // Unlike the settings and main handlers, a network error here is only logged and
                // shows no toast.
                VersionLog.logInfo("LogoutFragment", "UpdateDialogFragment NET_EXCEPTION");
                break;
        // other error
        case 900006:
            VersionLog.logInfo("LogoutFragment", "main OTHER_EXCEPTION");
            break;
        // exit app
        case 900007:
            VersionLog.logInfo("LogoutFragment", "main exit app");
            dialogFragment = new com.huawei.cloudwifi.logout.LogoutFragment();
            // The fragment is added only when the top activity exists and is neither finishing nor
            // destroyed. In every other case the exit request ends after the log line.
            if (UiUtils.getTopActivity() != null && !UiUtils.getTopActivity().isFinishing()
                    && !UiUtils.getTopActivity().isDestroyed()) {
                UiUtils.getTopActivity().getSupportFragmentManager().beginTransaction()
                        .add(dialogFragment, "").commitAllowingStateLoss();
            }
            break;
        // force exit app
        case 900008:
            VersionLog.logInfo("LogoutFragment", "main force exit app");
            // This is the same forced logout the other handlers run, but its result goes to
            // PushLogoutListener, which only logs it.
            LogoutTool.logout(LogoutType.LOGOUT_WAIT_CLOSESERVICE,
            		new PushLogoutListener(this));
            break;
        default:
            break;
        }
        
    }
}
