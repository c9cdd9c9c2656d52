package com.nordetra.api.ctwifi;

import android.content.Context;

import com.nordetra.android.common.HttpHelper;
import com.nordetra.android.common.dialer.Dialer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ChinaNet portal session (WISPr smart-client login): the probe is redirected to the portal,
 * whose WISPr block gives the LoginURL; the credentials are posted there and the answer's
 * ResponseCode 50 means logged in, with a LogoffURL for the logout.
 */
final class CtApiClient implements Dialer.Session {
	static final String PROBE_URL = "http://www.google.com/ppp.png";
	/** Status codes reported through onLoginStatusMessage / onLoginResult. */
	static final int STEP_PROBE = 1, STEP_PORTAL = 2, STEP_LOGIN = 3, STEPS = 3;
	static final int ERR_NO_PORTAL = -3, ERR_REJECTED = -4, ERR_NETWORK = -5;

	private final CtWifiApi.IDialerListener listener;
	private String account;
	private String logoffUrl;
	private int timeLeftMs = -1;

	CtApiClient(Context context, CtWifiApi.IDialerListener listener) {
		this.listener = listener;
	}

	@Override
	public String getAccount() {
		return account;
	}

	@Override
	public String getStatusMsg(int statusCode) {
		switch (statusCode) {
		case CtWifiApi.LOGIN_SUCCESS: return "Logged in";
		case CtWifiApi.LOGIN_FAILED_CONNECTED: return "Already online";
		case STEP_PROBE: return "Looking for the portal";
		case STEP_PORTAL: return "Reading the portal";
		case STEP_LOGIN: return "Sending the account";
		case ERR_NO_PORTAL: return "No ChinaNet portal found";
		case ERR_REJECTED: return "The portal refused the account";
		case ERR_NETWORK: return "Network error";
		default: return "Error " + statusCode;
		}
	}

	@Override
	public int getTimeLeft() {
		return timeLeftMs;
	}

	@Override
	public int login(String account, String password, String provinceCode) {
		int code = doLogin(account, password, provinceCode);
		listener.onLoginResult(code);
		return code;
	}

	private int doLogin(String account, String password, String provinceCode) {
		this.account = account;
		listener.onLoginStatusMessage(STEP_PROBE, STEP_PROBE, STEPS);
		HttpHelper.Response probe = HttpHelper.request(PROBE_URL, false);
		int status = probe.getStatusCode();
		String portal = probe.getHeader("Location");
		probe.close();
		if (status == 404) {
			return CtWifiApi.LOGIN_FAILED_CONNECTED;
		}
		if (status == -1) {
			return ERR_NETWORK;
		}
		listener.onLoginStatusMessage(STEP_PORTAL, STEP_PORTAL, STEPS);
		String page;
		if (portal != null) {
			HttpHelper.Response res = HttpHelper.request(portal, true);
			page = res.getBody();
			res.close();
		} else {
			page = "";
		}
		String loginUrl = tag(page, "LoginURL");
		if (loginUrl == null) {
			return ERR_NO_PORTAL;
		}
		listener.onLoginStatusMessage(STEP_LOGIN, STEP_LOGIN, STEPS);
		String user = account.indexOf('@') < 0 && provinceCode != null
				? account + "@wlan." + provinceCode + ".chntel.com" : account;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(loginUrl.replace("&amp;", "&")).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("UserName=" + URLEncoder.encode(user, "UTF-8") + "&Password="
					+ URLEncoder.encode(password == null ? "" : password, "UTF-8")).getBytes("UTF-8"));
			out.close();
			java.util.Scanner in = new java.util.Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String answer = in.hasNext() ? in.next() : "";
			in.close();
			conn.disconnect();
			if (!"50".equals(tag(answer, "ResponseCode"))) {
				return ERR_REJECTED;
			}
			logoffUrl = tag(answer, "LogoffURL");
			String timeout = tag(answer, "SessionTimeout");
			timeLeftMs = timeout != null && timeout.matches("\\d+") ? Integer.parseInt(timeout) * 1000 : -1;
			return CtWifiApi.LOGIN_SUCCESS;
		} catch (Exception e) {
			return ERR_NETWORK;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public void logout() {
		if (logoffUrl != null) {
			HttpHelper.request(logoffUrl.replace("&amp;", "&"), true).close();
		}
		logoffUrl = null;
		timeLeftMs = -1;
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}
}
