/*
 * Runnable that, when run, calls the owning fragment's onNotifyDismissed with the code captured at
 * construction.
 */
package com.huawei.cloudwifi.connect.ui;

final class InitRetryTask implements Runnable {
	final ConnectStateFragment owner;
	final int code;

	InitRetryTask(ConnectStateFragment owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void run() {
		owner.onNotifyDismissed(code);
	}
}
