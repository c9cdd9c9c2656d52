/*
 * Handles update results for the app's main flow on a caller-supplied looper, using the same eight
 * codes as the other handlers. It saves the new-version tag against the application context, so
 * those cases do not depend on any activity. It shows toasts on download and network failures and
 * shows the logout fragment on the top activity for an exit request if that activity is still
 * live. For a forced exit it runs a logout that reports to MainLogoutListener.
 */
package com.huawei.cloudwifi.setting.logout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logout.LogoutFragment;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class UpdateMainHandler extends Handler {

	/**
	 * handleMessage runs on the thread that owns this looper, so the toasts and the fragment
	 * transaction below also run there.
	 */
	public UpdateMainHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	    LogoutFragment dialogFragment;
	    switch (msg.what) {
	        // has new version
	        case 900001:
	            VersionLog.logInfo("UpdateMainHandler", "main HAS_NEW_VERSION");
	            // Using the application context lets the tag be stored even when no activity is on
	            // top.
	            CommonUtils2.saveNewVersionTag(AppContext.getAppContext(), true);
	            break;
	        // no new version
	        case 900002:
	            VersionLog.logInfo("UpdateMainHandler", "main NO_NEW_VERSION ");
	            CommonUtils2.saveNewVersionTag(AppContext.getAppContext(), false);
	            break;
	        // version check failed
	        case 900003:
	            VersionLog.logInfo("UpdateMainHandler", "main CHECK_VERSION_FAIL");
	            // A failed check stores false, so an earlier true tag does not survive it.
	            CommonUtils2.saveNewVersionTag(AppContext.getAppContext(), false);
	            break;
	        // download failed
	        case 900004:
	            VersionLog.logInfo("UpdateMainHandler", "main DOWNLOAD_VERSION_FAIL");
	            ToastUtils.toastShortMsg(R.string.skytone_wlan_update_download_fail);
	            break;
	        // network error
	        case 900005:
	            VersionLog.logInfo("UpdateMainHandler", "main NET_EXCEPTION");
	            ToastUtils.toastShortMsg(R.string.net_work_not_connected);
	            break;
	    // other error
	    case 900006:
	        VersionLog.logInfo("UpdateMainHandler", "main OTHER_EXCEPTION");
	        break;
	    // exit app
	    case 900007:
	        VersionLog.logInfo("UpdateMainHandler", "main exit app");
	        dialogFragment = new LogoutFragment();
	        // When there is no top activity, or it is finishing or destroyed, the exit request
	        // ends after the log line and the fragment is never added.
	        if (UiUtils.getTopActivity() != null && !UiUtils.getTopActivity().isFinishing()
	                && !UiUtils.getTopActivity().isDestroyed()) {
	            UiUtils.getTopActivity().getSupportFragmentManager().beginTransaction()
	                    .add(dialogFragment, "").commitAllowingStateLoss();
	        }
	        break;
	    // force exit app
	    case 900008:
	        VersionLog.logInfo("UpdateMainHandler", "main force exit app");
	        // The logout type and flow match the other handlers; only the listener differs, which
	        // tags its log line with UpdateMainHandler.
	        LogoutTool.logout(LogoutType.LOGOUT_WAIT_CLOSESERVICE,
	        		new MainLogoutListener(this));
	        break;
	    default:
	        break;
	}
	    
	}

}
