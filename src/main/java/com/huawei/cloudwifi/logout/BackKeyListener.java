/*
 * Dialog key listener for the logout progress dialog that consumes Back presses and passes all
 * other keys on.
 */
package com.huawei.cloudwifi.logout;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.cloudwifi.util.log.VersionLog;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
    final LogoutFragment fragment;

    BackKeyListener(LogoutFragment paramLogoutFragment) {
        fragment = paramLogoutFragment;
    }
	
	@Override
	public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent keyEvent) {
		boolean bool = false;
		// Returning true marks the event handled, so Back cannot dismiss the dialog; other keys
		// return false and keep their default handling.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			bool = true;
			VersionLog.logInfo("LogoutFragment", "onBackPressed");
		}
		return bool;
	}

}
