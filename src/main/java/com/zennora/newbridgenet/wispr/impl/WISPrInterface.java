/*
 * Declares the Java side of the native library loaded under the name "wispr": every bodiless
 * method is implemented there, and the class adds only library loading and a release on
 * finalization. It is package-private and final, and in the shown code RoamingsImpl is its only
 * caller.
 */
package com.zennora.newbridgenet.wispr.impl;

final class WISPrInterface {
	private long peer = 0;
	static {
		// Runs once when the class is first initialized, which in RoamingsImpl happens at new
		// WISPrInterface() inside initialize(); the native methods need the library loaded before
		// they can be called.
		System.loadLibrary("wispr");
	}

	public native int Initialize();

	public native int Release();

	public native void SetStoragePath(final String path);

	public native int IsLogin();

	public native int Login(final String username, final String password,
			final String xml);

	public native int LoginForPurchase(final String purchaseinfo);

	public native int Logoff();

	public native void SetProfileID(final String id);

	public native int IsLoginForPurchase();

	public native int IsWISPrSSID(final String ssid);

	public native int WriteLoginResult(final String loginresultstr);

	public native int Update(final int updatemode, final int locToOper,
			final int flag);

	public native void SetUpdateServer(final String backserver);

	public native void SetPhonebookPath(final String infile);

	public native String GetPackageVersion();

	public native String GetProviderName();

	public native String GetSecureKey(final String newdata);

	public native String GetPbDownloadedPath();

	public native int ReadLoginResult(final String purchaseinfo,
			final String loginresult, final int res);

	public native int StartProbeNetwork(final String ssid,
			final String phonebookfile);

	@Override
	protected final void finalize() throws Throwable {
		Release();
		super.finalize();
		System.out.println("WISPrInterface --> finalize()");
	}
}
