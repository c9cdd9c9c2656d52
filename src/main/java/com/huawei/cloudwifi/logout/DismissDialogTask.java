/*
 * Main-thread task that closes the logout progress dialog once logout has reported its result.
 */
package com.huawei.cloudwifi.logout;

final class DismissDialogTask implements Runnable {

	private final LogoutFinishCallback callback;

	DismissDialogTask(LogoutFinishCallback paramLogoutFinishCallback) {
		callback = paramLogoutFinishCallback;
	}

	@Override
	public void run() {
		// The dialog is null when it was never shown or onDestroy already cleared it.
		if(callback.fragment.progressDialog != null)
		callback.fragment.progressDialog.dismiss();
	}
}
