package com.huawei.cloudwifi.setting.logout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logout.ExitAppFragment;
import com.huawei.cloudwifi.logout.LogoutTool;
import com.huawei.cloudwifi.logout.LogoutType;
import com.huawei.cloudwifi.ui.UiUtils;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.LogUtils2;

/**
 * Update-result handler not tied to a screen. It saves tags through the application context, so it
 * works with no activity open.
 */
public final class UpdateMainHandler extends Handler {

	public UpdateMainHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
	    ExitAppFragment dialogFragment;
	    switch (msg.what) {
	        // has new version
	        case 900001:
	            LogUtils2.logInfo("UpdateMainHandler", "main HAS_NEW_VERSION");
	            CommonUtils2.saveNewVersionTag(AppContext.getAppContext(), true);
	            break;
	        // no new version
	        case 900002:
	            LogUtils2.logInfo("UpdateMainHandler", "main NO_NEW_VERSION ");
	            CommonUtils2.saveNewVersionTag(AppContext.getAppContext(), false);
	            break;
	        // version check failed
	        case 900003:
	            LogUtils2.logInfo("UpdateMainHandler", "main CHECK_VERSION_FAIL");
	            // A failed check clears the tag, the same as "no new version".
	            CommonUtils2.saveNewVersionTag(AppContext.getAppContext(), false);
	            break;
	        // download failed
	        case 900004:
	            LogUtils2.logInfo("UpdateMainHandler", "main DOWNLOAD_VERSION_FAIL");
	            ToastUtils.showToast(R.string.skytone_wlan_update_download_fail);
	            break;
	        // network error
	        case 900005:
	            LogUtils2.logInfo("UpdateMainHandler", "main NET_EXCEPTION");
	            // Unlike LogoutHandler, a network error here also shows a toast.
	            ToastUtils.showToast(R.string.net_work_not_connected);
	            break;
	    // other error
	    case 900006:
	        LogUtils2.logInfo("UpdateMainHandler", "main OTHER_EXCEPTION");
	        break;
	    // exit app
	    case 900007:
	        LogUtils2.logInfo("UpdateMainHandler", "main exit app");
	        dialogFragment = new ExitAppFragment();
	        // Adds the exit dialog only to a live top activity, because a transaction on a
	        // finishing or destroyed one can fail. Otherwise the request is dropped.
	        if (UiUtils.getTopActivity() != null && !UiUtils.getTopActivity().isFinishing()
	                && !UiUtils.getTopActivity().isDestroyed()) {
	            UiUtils.getTopActivity().getSupportFragmentManager().beginTransaction()
	                    .add(dialogFragment, "").commitAllowingStateLoss();
	        }
	        break;
	    // force exit app
	    case 900008:
	        LogUtils2.logInfo("UpdateMainHandler", "main force exit app");
	        // Logs out after waiting for the service to close. The listener only logs the outcome.
	        LogoutTool.logout(LogoutType.LOGOUT_WAIT_CLOSESERVICE,
	        		new MainLogoutListener(this));
	        break;
	    default:
	        break;
	}
	    
	}

}
