/*
 * Runnable that performs a logout started by the system rather than by the client, passing false
 * as isCurClientAction to doLogout.
 */
package com.huawei.cloudwifi.logic.account;

import com.huawei.cloudwifi.logger.CloudLogger;

final class SystemLogoutTask implements Runnable {
	final AccountEventHandler handler;

	SystemLogoutTask(AccountEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		CloudLogger.info("LibV1.0.1", "AccountMgr", "onLogout: system");
		AccountManager.doLogout(handler.accountManager, false);
	}
}
