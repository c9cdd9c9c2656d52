/*
 * Thread that, once started, makes the fragment bind its own handler field from the new thread.
 */
package com.huawei.cloudwifi.connect.ui;

final class StateThread extends Thread {
	final ConnectStateFragment checker;

	StateThread(ConnectStateFragment checker) {
		this.checker = checker;
	}

	@Override
	public final void run() {
		checker.bindHandler(checker.handler);
	}
}
