package com.nordetra.android.common.dialer;

/**
 * Dial-up (portal login) abstraction of the SDK.
 */
public final class Dialer {

	private Dialer() {
	}

	/** One login session on a carrier portal. */
	public interface Session {
		String getAccount();

		String getStatusMsg(int statusCode);

		/** Milliseconds left in the session, -1 when unknown. */
		int getTimeLeft();

		/** @return 0 on success, an error code otherwise */
		int login(String account, String password, String provinceCode);

		void logout();
	}
}
