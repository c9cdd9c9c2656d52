/*
 * Logout listener that reacts to any logout result by starting a system logout on a new thread;
 * the result code is not read.
 */
package com.huawei.cloudwifi.logic.account;

final class AccountEventHandler implements LogoutCallback {
	final AccountManager accountManager;

	AccountEventHandler(AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	@Override
	public final void onLogoutResult(int logoutCode) {
		new Thread(new SystemLogoutTask(this)).start();
	}
}
