/*
 * Runs the main screen's Wi-Fi flows, such as connect, abort, disconnect, session renewal and
 * error records, against the StubServer and its portal, by Player steps that set Wi-Fi state,
 * scans, location and alarms. The @Before step resets the same engine statics as AppTest before
 * each test. connect is the shared path to a running session, and minutes moves the shadow clock
 * and fires the alarm so session time passes. State is read from WifiInfoMgr, the visible buttons,
 * the last broadcasts and private fields of the server.
 */
package com.huawei.cloudwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.huawei.cloudwifi.aniview.AniType;
import com.huawei.cloudwifi.aniview.CycleWaveView;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.authorImp.cmcc.CmccPathAuthor;
import com.huawei.cloudwifi.logic.wifis.common.UiThreadWifiLogicHandle;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.service.TService;
import com.huawei.cloudwifi.ui.wifis.center.common.CommonHandleFragment;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;
import com.huawei.cloudwifi.ui.wifis.center.wifi.WifiBusinessFragment;
import com.nordetra.api.ctwifi.CtWifiService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

/** The main screen's Wi-Fi jobs against the server stand-in and its captive portal. */
public class WifiTest extends AppTest {

	/** Each test is a new process: no engine, screen fragment or Wi-Fi flag is left from an earlier test's run. */
	@Before
	public void freshEngine() {
		ReflectionHelpers.setStaticField(WifiBusinessFragment.class, "businessFragment", null);
		// A new WifiLogic gives CommonHandleFragment an engine with no state from earlier runs.
		ReflectionHelpers.setStaticField(CommonHandleFragment.class, "logic", new WifiLogic());
		for (String flag : new String[] {"isConnectingFlg", "disConnectingFlg", "openingWifiFlg", "isUploadingFlg",
				"isCreatingErrLog", "isAbortFlg", "isStartErrTimer"}) {
			ReflectionHelpers.setStaticField(WifiInfoMgr.class, flag, false);
		}
	}

	private boolean shown(String id) {
		// Checks only the view's own visibility, not whether its parents are shown.
		return p.view(id).getVisibility() == View.VISIBLE;
	}

	private String res(int refId) {
		// Resolves a reference id through WifiResMap to a string resource, so the toasts can be
		// compared with the app's texts.
		return p.app.getString(WifiResMap.getResIdByRefId(refId));
	}

	/** The main screen, the update put off. */
	private void toMainScreen() throws Exception {
		toMain();
		p.step("tap negativeButton");
	}

	/** On a working home network, with a listed open hotspot in range, the one-key connect. */
	private void connect() throws Exception {
		// HomeNet is joined and stays in the scan next to CMCC, so the connect flow runs over a
		// working network.
		p.step("wifi join HomeNet").step("wifi scan CMCC:-60 HomeNet:-40");
		until(() -> shown("service_connect"));
		p.step("tap service_connect");
		// Connected once the disconnect button shows and the session service's connect broadcast
		// has been sent.
		until(() -> shown("service_disconnect") && last("broadcast_connect_tserice") != null);
	}

	@Test
	public void apListThenConnectLogsInAtPortalAndStartsSession() throws Exception {
		toMainScreen();
		assertTrue(shown("service_search"));
		assertEquals("CMCC", WifiInfoMgr.getAccessPoints().get(0));
		// the telecom author's service is up and refuses, having no valid licence
		assertEquals(0, last(CtWifiService.LICENCE_STATUS_ACTION).getIntExtra(CtWifiService.EXTRA_CODE, -1));
		connect();
		assertTrue(WifiInfoMgr.isConnected());
		assertEquals("CMCC", WifiInfoMgr.getCurrentSsid());
		assertFalse(WifiInfoMgr.getTrafficPriceSid().isEmpty());
		assertFalse(WifiInfoMgr.getCmccSid().isEmpty());
		assertTrue(p.services.containsKey(TService.class.getName()));
	}

	@Test
	public void portalPageWithAnEarlierCommentStillLogsIn() throws Exception {
		ownServer().setProperty("portal.head", "<!-- CMCC portal -->");
		toMainScreen();
		connect();
		assertTrue(WifiInfoMgr.isConnected());
		assertFalse(WifiInfoMgr.getCmccSid().isEmpty());
	}

	/** The portal redirect's parameters: an empty one is an error, and a missing one is not kept from the last login. */
	@Test
	public void portalRedirectParametersAreReadAfresh() {
		CmccPathAuthor author = new CmccPathAuthor();
		// Both parameters present gives false; a missing wlanacname and an empty one each give
		// true.
		assertFalse(redirectLacksParameter(author, "https://portal/login?wlanacname=ac&wlanuserip=10.0.0.2"));
		assertTrue(redirectLacksParameter(author, "https://portal/login?wlanuserip=10.0.0.2"));
		assertTrue(redirectLacksParameter(author, "https://portal/login?wlanacname=&wlanuserip=10.0.0.2"));
	}

	private static boolean redirectLacksParameter(CmccPathAuthor author, String location) {
		// initAcNameAndUserip is private and called by reflection with the redirect location as
		// its only argument.
		return ReflectionHelpers.callInstanceMethod(author, "initAcNameAndUserip", ClassParameter.from(String.class, location));
	}

	@Test
	public void abortWhileJoiningEndsOnConnectView() throws Exception {
		toMainScreen();
		// The scan holds CMCC alone, and abort is tapped while the join is still running.
		p.step("wifi join HomeNet").step("wifi scan CMCC:-60");
		until(() -> shown("service_connect"));
		p.step("tap service_connect");
		until(() -> shown("service_abort"));
		p.step("tap service_abort");
		until(() -> shown("service_connect"));
		assertTrue(shown("service_connect"));
		assertFalse(WifiInfoMgr.isConnected());
		// The abort flag must be cleared again once the flow is back on the connect view.
		assertFalse(WifiInfoMgr.isAbort());
	}

	@Test
	public void dayLimitReachedEndsFlowWithItsToast() throws Exception {
		// A day limit of 0 stops the flow with the toast for reference id 47; the 200 ms wait lets
		// the connect view return.
		ownServer().setProperty("traffic.dayLimit", "0");
		toMainScreen();
		p.step("wifi join HomeNet").step("wifi scan CMCC:-60");
		until(() -> shown("service_connect"));
		p.step("tap service_connect");
		until(() -> res(47).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(res(47), ShadowToast.getTextOfLatestToast());
		assertFalse(WifiInfoMgr.isConnected());
		p.waitFor(200);
		assertTrue(shown("service_connect"));
	}

	@Test
	public void keepAliveContinuesThenExpiredSessionMovesToNextNetwork() throws Exception {
		// Sessions last 40 minutes on the server. After 26 minutes the same sid holds; after 26
		// more, 52 in all, the session is past its end and a reboot is flagged; 3 more minutes
		// later a new sid is connected.
		ownServer().setProperty("traffic.sessionMinutes", "40");
		toMainScreen();
		connect();
		String sid = WifiInfoMgr.getTrafficPriceSid();
		minutes(26);
		CycleWaveView wave = (CycleWaveView) p.view("waterwaveview");
		until(() -> WifiInfoMgr.getCurrentTimeSlice() == 56 && Math.round(wave.getCurValue(AniType.ANITYPE_NUMBER_CHANGE)) == 26);
		assertEquals(56, WifiInfoMgr.getCurrentTimeSlice());
		assertEquals(sid, WifiInfoMgr.getTrafficPriceSid());
		assertEquals(26, Math.round(wave.getCurValue(AniType.ANITYPE_NUMBER_CHANGE))); // minutes online, on the screen

		minutes(26);
		until(WifiInfoMgr::isNeedToReboot);
		minutes(3);
		until(() -> !WifiInfoMgr.getTrafficPriceSid().isEmpty() && !sid.equals(WifiInfoMgr.getTrafficPriceSid())
				&& WifiInfoMgr.isConnected());
		assertTrue(last(UiThreadWifiLogicHandle.ACTION).getBooleanExtra(UiThreadWifiLogicHandle.CHANGE_WIFI, false));
		assertFalse(WifiInfoMgr.getTrafficPriceSid().isEmpty());
		assertFalse(sid.equals(WifiInfoMgr.getTrafficPriceSid()));
	}

	/** Time passes on the device: TService's minute alarm rings once. */
	private void minutes(int n) throws Exception {
		// The clock advances by n minutes, but the alarm fires only once per call.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(n));
		p.step("alarm");
	}

	@Test
	public void disconnectEndsSessionAndLogsOutOfPortal() throws Exception {
		toMainScreen();
		connect();
		p.step("tap service_disconnect");
		until(() -> last("broadcast_disconnect_tserice") != null);
		assertFalse(WifiInfoMgr.isConnected());
		// Disconnect also logs out of the portal, so the portal session id is cleared.
		assertTrue(WifiInfoMgr.getCmccSid().isEmpty());
		p.waitFor(200);
		assertTrue(shown("service_connect"));
	}

	@Test
	public void offlineDisconnectWritesErrorRecordSentWhenOnlineAgain() throws Exception {
		toMainScreen();
		connect();
		// The record is named err_ plus the session id; it is written when disconnecting offline
		// and removed once it has been sent after HomeNet is rejoined.
		File record = new File(p.app.getFilesDir(), "err_" + WifiInfoMgr.getTrafficPriceSid());
		p.step("wifi drop").step("tap service_disconnect");
		until(() -> last("broadcast_disconnect_tserice") != null);
		assertTrue(record.exists());
		p.step("wifi join HomeNet");
		until(() -> !record.exists());
		assertFalse(record.exists());
	}

	/** On a device without mobile data, the session's service hears a network change and stays connected. */
	@Test
	public void wifiOnlyDeviceHearsNetworkChanges() throws Exception {
		toMainScreen();
		connect();
		// Removing the mobile network's info makes the device Wi-Fi only before the connectivity
		// broadcast is sent.
		shadowOf((ConnectivityManager) p.app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		p.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		p.waitFor(200);
		assertTrue(WifiInfoMgr.isConnected());
	}

	@Test
	public void openWifiWhenOffThenSearchStartsScan() throws Exception {
		toMainScreen();
		p.step("wifi off");
		until(() -> shown("service_open_wifi"));
		p.step("tap service_open_wifi");
		until(() -> shown("service_search"));
		assertTrue(((android.net.wifi.WifiManager) p.app.getSystemService(android.content.Context.WIFI_SERVICE)).isWifiEnabled());
		p.step("wifi scan HomeNet:-40");
		// Clearing the broadcasts means the scan broadcast checked below can only come from the
		// search tap.
		shadowOf(p.app).clearBroadcastIntents();
		p.step("tap service_search");
		assertEquals(res(33), ShadowToast.getTextOfLatestToast());
		assertTrue(last(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) != null);
	}

	@Test
	public void connectWithNoNetworkGivesItsMessage() throws Exception {
		toMainScreen();
		// With the network dropped, connect gives the toast for reference id 2 at once and stays
		// on the connect view.
		p.step("wifi drop").step("wifi scan CMCC:-60");
		until(() -> shown("service_connect"));
		p.step("tap service_connect");
		assertEquals(res(2), ShadowToast.getTextOfLatestToast());
		assertTrue(shown("service_connect"));
	}

	@Test
	public void connectedSessionReportsDeviceLocation() throws Exception {
		toMainScreen();
		connect();
		p.step("tap service_disconnect");
		until(() -> shown("service_connect"));
		connect(); // TService, started by the first connect, now hears this one
		p.step("location 31.25 121.5");
		until(() -> located() != null);
		assertEquals(31.25, located().getDoubleValue("latitude"), 1e-6);
		assertEquals(121.5, located().getDoubleValue("longitude"), 1e-6);
	}

	/** The position the stand-in holds for the signed-in user, or null. */
	private com.alibaba.fastjson.JSONObject located() {
		// users is a private map of the StubServer; the first user with a location is returned.
		java.util.Map<String, ?> users = ReflectionHelpers.getField(server, "users");
		for (Object u : users.values()) {
			if (ReflectionHelpers.getField(u, "location") != null) {
				return ReflectionHelpers.getField(u, "location");
			}
		}
		return null;
	}

	@Test
	public void disconnectThenLogoutBroadcastsEndSessionAndPortal() throws Exception {
		toMainScreen();
		connect();
		// The server's portal sessions: empty after the disconnect broadcast, filled by the next
		// connect, and empty again after the logout broadcast.
		java.util.Map<?, ?> portal = ReflectionHelpers.getField(server, "portal");
		p.step("broadcast UiThreadWifiLogicHandleAction disconnectWifi=true");
		until(() -> last("broadcast_disconnect_tserice") != null);
		assertFalse(WifiInfoMgr.isConnected());
		assertTrue(portal.isEmpty());
		connect();
		assertFalse(portal.isEmpty());
		p.step("broadcast UiThreadWifiLogicHandleAction logoutWifi=true");
		until(() -> last("disconnect_t_over") != null && shown("service_connect"));
		assertTrue(portal.isEmpty());
		assertTrue(shown("service_connect"));
	}
}
