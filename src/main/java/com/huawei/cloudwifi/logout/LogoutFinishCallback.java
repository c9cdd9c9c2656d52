/*
 * Result handler for the fragment's logout: it starts the APK install, whatever the success flag
 * says, and then closes the progress dialog.
 */
package com.huawei.cloudwifi.logout;

import android.os.Handler;
import android.os.Looper;

import com.huawei.cloudwifi.update.logic.SdkUiLogicManager;
import com.huawei.cloudwifi.util.log.VersionLog;

final class LogoutFinishCallback implements LogoutCallback
{
    final LogoutFragment fragment;

    LogoutFinishCallback(LogoutFragment paramLogoutFragment) {
    	fragment = paramLogoutFragment;
    }
    
	@Override
	public final void onResult(boolean paramBoolean) {
		VersionLog.logInfo("LogoutFragment", "fragment startInstallApk");
		SdkUiLogicManager.getInstance().installApk();
		// onResult can run on a Timer thread, so the dismiss is posted to the main looper.
		new Handler(Looper.getMainLooper()).post(new DismissDialogTask(this));
	}
}
