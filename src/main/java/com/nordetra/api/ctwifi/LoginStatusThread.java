package com.nordetra.api.ctwifi;

/**
 * Watches a logged-in session once a minute and reports it lost when its time has run out.
 */
final class LoginStatusThread extends Thread {
	private final DialerListenerProxy proxy;

	LoginStatusThread(DialerListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		try {
			while (proxy.api.isLogined()) {
				if (proxy.api.getTimeLeft() == 0) {
					proxy.onConnectionLost();
					return;
				}
				Thread.sleep(60000L);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
