/*
 * Forwards roaming login, logoff, probe, update and query calls to the native-backed
 * WISPrInterface, using an Android Context for asset and private-file access. initialize() must
 * run first: it creates the wrapper, seeds the app's files directory with data files copied from
 * assets, starts the native engine, and only on a zero result sets m_bInitialized and pushes
 * profile id, storage path, phonebook path and update server into it. Every other guarded public
 * call checks m_bInitialized and either forwards to the matching native method or logs and returns
 * a fixed fallback value. release() drops the wrapper and clears the flag; initialize(),
 * release(), login(), logoff() and StartProbeNetwork() are synchronized on this instance.
 */
package com.zennora.newbridgenet.wispr.impl;

import android.content.Context;
import android.util.Log;

import com.zennora.newbridgenet.wispr.LogUtils;
import com.zennora.newbridgenet.wispr.Roamings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class RoamingsImpl implements Roamings {
	/**
	 * True only between a native Initialize() that returned 0 and the next successful release();
	 * while false, the guarded methods skip the native call.
	 */
	private boolean m_bInitialized;
	/**
	 * Last value handed to SetProfileID, after setProfileId's expansion of 4-character ids.
	 */
	private String profileId;
	private Context context = null;
	/**
	 * Non-null from the start of initialize() until release() succeeds, so it can be non-null
	 * while m_bInitialized is false if Initialize() returned non-zero or something after the
	 * constructor threw.
	 */
	private WISPrInterface wispr = null;

	public RoamingsImpl(Context context) {
		this.context = context;
		m_bInitialized = false;
		profileId = null;
	}

	public int IsLoginForPurchase() {
		if (m_bInitialized)
			return wispr.IsLoginForPurchase();
		else {
			Log.v("Roamings sdk,IsLoginForPurchase()", "not call initialize");
			return 0;
		}
	}

	public int LoginForPurchase(final String purchaseinfo) {
		if (m_bInitialized)
			return wispr.LoginForPurchase(purchaseinfo);
		else {
			Log.v("Roamings sdk,LoginForPurchase()", "not call initialize");
			return 0;
		}
	}

	/**
	 * When not initialized this gives -7, like WriteLoginResult, whereas the other guarded int
	 * methods fall back to 0, -1 or -2.
	 */
	public int ReadLoginResult(final String purchaseinfo,
			final String loginresult, final int res) {
		if (m_bInitialized) {

			LogUtils.e("RoamingsImpl", "ReadLoginResult()--------------------");

			return wispr.ReadLoginResult(purchaseinfo, loginresult, res);

		} else {
			Log.v("Roamings sdk WriteLoginResult", "not call initialize");
			return -7;
		}
	}

	/**
	 * Synchronized like login and logoff, so a probe cannot interleave with those or with
	 * initialize and release on the same instance.
	 */
	public synchronized int StartProbeNetwork(final String ssid,
			final String phonebookfile) {
		if (m_bInitialized) {

			LogUtils.e("RoamingsImpl",
					"StartProbeNetwork()--------------------");

			return wispr.StartProbeNetwork(ssid, phonebookfile);
		} else {
			Log.v("Roamings sdk WriteLoginResult", "not call initialize");
			return -2;
		}
	}

	public int WriteLoginResult(final String loginresultstr) {
		if (m_bInitialized) {

			LogUtils.e("RoamingsImpl", "WriteLoginResult()--------------------");

			// The native result is logged together with the input string before being returned
			// unchanged.
			final int res = wispr.WriteLoginResult(loginresultstr);
			Log.e("Roamings sdk WriteLoginResult", loginresultstr
					+ "  WriteLoginResult: " + res);
			return res;

		} else {
			Log.e("Roamings sdk WriteLoginResult", "not call initialize");
			return -7;
		}
	}

	/**
	 * Copies a file from an absolute path over the private wisprrules.dat in the files directory,
	 * the same file setProfileId points the phonebook path at; a missing source returns without
	 * writing, and read or write failures propagate as IOException after the opened streams are
	 * closed.
	 */
	protected void downloadPhonebook(String source) throws IOException {
		BufferedOutputStream bout = null;
		BufferedInputStream bin = null;
		try {
			File infile = new File(source);
			if (!infile.exists()) {
				return;
			}

			bin = new BufferedInputStream(new FileInputStream(infile));
			bout = new BufferedOutputStream(context.openFileOutput(
					"wisprrules.dat", Context.MODE_PRIVATE));
			int cur = 0;
			byte[] b = new byte[512];
			// read returns the number of bytes actually filled, so only b[0..cur) is written; for
			// example a 1300-byte file is copied as 512, 512 and 276 bytes.
			while ((cur = bin.read(b)) != -1) {
				bout.write(b, 0, cur);
			}
			bout.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			if (bin != null)
				bin.close();
			if (bout != null)
				bout.close();
		}
	}

	public String getDownloadFile() {
		if (m_bInitialized) {
			return wispr.GetPbDownloadedPath();
		} else {
			Log.v("Roamings sdk,GetDownloadFile()", "not call initialize");
			return "";
		}

	}

	public String getPackageVersion() {
		if (m_bInitialized) {
			return wispr.GetPackageVersion();
		} else {
			Log.v("Roamings sdk,getPackageVersion()", "not call initialize");
			return "1.0";
		}
	}

	public String getProviderName() {
		if (m_bInitialized) {
			return wispr.GetProviderName();
		} else {
			Log.v("Roamings sdk,getProviderName()", "not call initialize");
			return "roamprovider";
		}
	}

	public String getSecureKey(String key) {
		if (m_bInitialized) {
			Log.v("Roamings sdk,getSecureKey()", "call wispr.GetSecureKey");
			return wispr.GetSecureKey(key);
		} else {
			Log.v("Roamings sdk,getSecureKey()", "not call initialize");
			return "";
		}
	}

	/**
	 * Copies the named asset into the files directory under the same name only when no file of
	 * that name exists yet, so a copy already there, such as one written by downloadPhonebook,
	 * survives later initialize() calls.
	 */
	protected void initPhonebook(String sourceInAssets) throws IOException {
		BufferedOutputStream bout = null;
		BufferedInputStream bin = null;
		InputStream in = null;
		try {
			File destination = new File(context.getFilesDir().getPath() + "/"
					+ sourceInAssets);
			if (destination.exists()) {
				return;
			}
			in = context.getAssets().open(sourceInAssets);
			bin = new BufferedInputStream(in);
			bout = new BufferedOutputStream(context.openFileOutput(
					sourceInAssets, Context.MODE_PRIVATE));
			int cur = 0;
			byte[] b = new byte[512];
			while ((cur = bin.read(b)) != -1) {
				bout.write(b, 0, cur);
			}
			bout.flush();
		} catch (IOException e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (bin != null)
				bin.close();
			if (bout != null)
				bout.close();
		}
	}

	/**
	 * Each call starts by releasing any existing wrapper, then returns the native Initialize()
	 * code, where 0 means success, or -1 if an exception is thrown.
	 */
	public synchronized int initialize() {
		// Check if we previously were initialized.
		if (wispr != null) {
			// A native instance already exists, so release it first.
			release();
		}

		try {
			if (m_bInitialized) {
				Log.v("Roamings sdk,initialize()", "recall initialize");
			} else {
				LogUtils.e("RoamingsImpl",
						"initialize()--------------------------");

				wispr = new WISPrInterface();

				// The asset copies run before Initialize(), so the data files are in place when
				// the engine starts; an IOException here skips Initialize() and ends in the catch
				// with -1.
				initPhonebook("wisprrules.dat");
				initPhonebook("License.dat");
				initPhonebook("purchase-config.dat");

				int ret = wispr.Initialize();
				if (ret == 0) {

					// The flag is set before the setup calls because setProfileId checks it and
					// would otherwise only log.
					m_bInitialized = true;
					// This id is not 4 characters long, so setProfileId passes it to SetProfileID
					// unchanged.
					String cpName = "86-2001-111111111111-AND-3";
					setProfileId(cpName);
					wispr.SetStoragePath(context.getFilesDir().getPath());
					wispr.SetUpdateServer("http://hot.roamprovider.example:8080/csp/smartClient/smartClientService");
				}
				return ret;

			}
		} catch (Exception e) {
			e.printStackTrace();
			m_bInitialized = false;
		}
		return -1;
	}

	public int isLogin() {
		// Starting at -1 means an exception from the native call also yields -1.
		int res = -1;
		try {
			if (m_bInitialized) {
				LogUtils.e("RoamingsImpl", "IsLogin()-----------------");
				res = wispr.IsLogin();
			} else {
				Log.v("Roamings sdk,isLogin()", "not call initialize");
				res = -1;
			}
		} catch (Exception e) {

		}
		return res;
	}

	public int isWISPrSSID(String ssid) {
		// A null or empty SSID returns 0 before the initialization check is reached.
		if (ssid == null || ssid.equals("")) {
			return 0;
		}
		if (m_bInitialized) {
			return wispr.IsWISPrSSID(ssid);
		} else {
			Log.v("Roamings sdk,isWISPrSSID()", "not call initialize");
			return 0;
		}

	}

	public synchronized int login(final String username,
			final String password, final String cp) {

		if (m_bInitialized) {

			LogUtils.e("RoamingsImpl", "Login()-------------------");

			int res = wispr.Login(username, password, cp);

			return res;

		} else {
			Log.v("Roamings sdk,login()", "not call initialize");
			return -1;
		}

	}

	public synchronized int logoff() {

		if (m_bInitialized) {

			LogUtils.e("RoamingsImpl", "Logoff()-----------------");

			return wispr.Logoff();
		} else {
			Log.v("Roamings sdk,logoff()", "not call initialize");
			return -1;
		}
	}

	/**
	 * Returns the native Release() code and clears both the wrapper and the flag; with no wrapper,
	 * or if Release() throws, it returns -1 and leaves both fields as they were.
	 */
	public synchronized int release() {
		try {
			if (wispr != null) {
				LogUtils.e("RoamingsImpl", "Release()---------------------");
				int ret = wispr.Release();
				wispr = null;
				m_bInitialized = false;
				return ret;
			} else {
				Log.v("Roamings sdk,release()", "not call initialize");
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * When initialized, a 4-character id is wrapped in a fixed prefix and suffix, so "2001"
	 * becomes "86-2001-1111111111111111-AND-10"; any other length is used as given, and a null id
	 * throws NullPointerException. In both cases the phonebook path is then reset to
	 * wisprrules.dat in the files directory.
	 */
	public void setProfileId(String id) {
		if (m_bInitialized) {
			if (id.length() == 4) {

				profileId = "86-" + id + "-1111111111111111-AND-10";
				wispr.SetProfileID(profileId);

			} else {
				profileId = id;
				wispr.SetProfileID(profileId);
			}
			wispr.SetPhonebookPath(context.getFilesDir().getPath()
					+ "/wisprrules.dat");
		} else {
			Log.v("Roamings sdk,setProfileId()", "not call initialize");
		}
	}

	public void setStoragePath(String path) {
		if (m_bInitialized) {
			wispr.SetStoragePath(path);
			Log.v("WISPr Roaming Impl", "setStoragePath");
		} else {
			Log.v("Roamings Impl,setStoragePath", "error:not call initialize");
		}
	}

	public void setUpdateServer(final String backserver) {
		if (m_bInitialized) {
			wispr.SetUpdateServer(backserver);
		} else {
			Log.v("Roamings sdk,setUpdateServer()", "not call initialize");
		}
	}

	/**
	 * Arguments pass straight to the native Update; -1 comes back when not initialized or when the
	 * call throws.
	 */
	public int update(int type, int locId, int groupId) {
		try {
			if (m_bInitialized) {

				Log.v("RoamingsImpl",
						"NNNNNNNNNNNNNNNNNNNNNNNn  update dir "
								+ context.getFilesDir().getPath());

				LogUtils.e("RoamingsImpl", "Update()--------------------");

				final int res = wispr.Update(type, locId, groupId);
				Log.v("WISPrInterface",
						"status ****************************   " + res);
				return res;
			} else {
				Log.v("Roamings sdk,update()", "not call initialize");
				return -1;
			}

		} catch (Exception e) {
			return -1;
		}
	}
}
