/*
 * Checks the hotspot map, sharing, the Wi-Fi notification and the main screen's activity rows
 * through the Player. The map's overlays, popup and coordinate helpers are read by reflection, and
 * notifications, toasts and installed packages come from Robolectric shadows. toMap and toMain
 * bring each test to its starting screen. install and ownServer must run before toMain, so that
 * the app finds the receiving apps and the edited server data when it first asks for them. Intents
 * the app starts for other apps are read from p.outside in the order they were sent.
 */
package com.huawei.cloudwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.huawei.cloudwifi.share.message.request.SaveNetShareInfoMgr;
import com.huawei.cloudwifi.share.ui.UiShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/** The hotspot map, share, the Wi-Fi notification and the effective activities of the main screen. */
public class MapShareTest extends AppTest {
	/**
	 * Looked up by id on each call, since the current activity changes between steps.
	 */
	private MapView map() {
		return (MapView) p.view("mapview");
	}

	/** The markers of the map's overlay at this index (hotspots first, then the position). */
	private List<OverlayItem> markers(int overlay) {
		// items is a private field of the overlay, read by reflection; index 0 is the hotspot
		// overlay and 1 the position.
		return ReflectionHelpers.getField(map().getOverlays().get(overlay), "items");
	}

	/** The main screen, the update dialog put off, the device at Tiananmen, then the map from its button. */
	private void toMap() throws Exception {
		toMain();
		// negativeButton puts off the update dialog. The location is set before the map opens, so
		// its first search runs at that point.
		p.step("tap negativeButton").step("location 39.9087 116.3975").step("tap wifimap");
		String here = p.app.getString(R.string.current_local);
		// The map is ready once there are two overlays and the first marker's title is no longer
		// the current-location text.
		until(() -> map().getOverlays().size() == 2 && !here.equals(markers(0).get(0).getTitle()));
	}

	@Test
	public void mapShowsNearbyHotspotsAndATappedMarkerItsAddress() throws Exception {
		toMap();
		List<OverlayItem> spots = markers(0);
		assertEquals(2, spots.size()); // not Tsinghua, 10 km away
		assertEquals("CMCC", spots.get(0).getTitle());
		assertEquals("ChinaNet", spots.get(1).getTitle());
		assertEquals(p.app.getString(R.string.current_local), markers(1).get(0).getTitle());

		GeoPoint at = spots.get(1).getPoint();
		// toX and toY turn degrees into screen pixels; the E6 values are micro-degrees, so
		// dividing by 1E6 gives degrees, e.g. 39908700 becomes 39.9087.
		float x = ReflectionHelpers.callInstanceMethod(map(), "toX", ClassParameter.from(double.class, at.getLongitudeE6() / 1E6));
		float y = ReflectionHelpers.callInstanceMethod(map(), "toY", ClassParameter.from(double.class, at.getLatitudeE6() / 1E6));
		// The touch lands 2 pixels above the marker's point, still inside the marker, which must
		// open its popup.
		p.step("touch mapview " + x + " " + (y - 2));
		assertNotNull(ReflectionHelpers.getField(map(), "popup"));
		TextView popTitle = ReflectionHelpers.getField(p.current(), "popTitle");
		assertEquals(p.app.getString(R.string.addr) + "Dongcheng, Beijing", popTitle.getText().toString());
		// Tapping the marker also centres the map on it.
		assertEquals(at.getLatitudeE6(), map().getMapCenter().getLatitudeE6());
	}

	@Test
	public void relocateMovesToTheNewPositionAndRefreshFindsHotspotsThere() throws Exception {
		toMap();
		// The device moves before relocate is tapped. The centre's latitude in E6 is 31.2304 × 1E6
		// = 31230400, allowed to be off by 1 for rounding.
		p.step("location 31.2304 121.4737").step("tap buttonlocation");
		assertEquals(31230400, map().getMapCenter().getLatitudeE6(), 1);
		p.step("tap renovate");
		// Refresh searches around the new centre, where one listed hotspot is expected.
		until(() -> markers(0).size() == 1);
		String[] names = ReflectionHelpers.getField(p.current(), "name");
		assertEquals("People's Square", names[0]);
	}

	@Test
	public void serverDownAndNoNetworkGiveTheirMessages() throws Exception {
		toMain();
		// The server stops only after toMain, so account setup has succeeded and only the map's
		// hotspot request fails.
		server.stop();
		p.step("tap negativeButton").step("location 39.9087 116.3975").step("tap wifimap");
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(p.app.getString(R.string.get_wlan_fail), ShadowToast.getTextOfLatestToast());
		// With Wi-Fi dropped, refresh gives its network toast at once, without waiting for a
		// request.
		p.step("wifi drop").step("tap renovate");
		assertEquals(p.app.getString(R.string.toast_net_error), ShadowToast.getTextOfLatestToast());
	}

	/** An app installed on the device whose activity takes ACTION_SEND of text and images. */
	private void install(String pkg, String activity) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// The package and then its activity are added to the shadow package manager; the filter
		// below lets the activity answer queries for ACTION_SEND of text or images in the default
		// category.
		shadowOf(p.app.getPackageManager()).installPackage(info);
		ComponentName c = new ComponentName(pkg, activity);
		shadowOf(p.app.getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		// addDataType throws a checked exception, rethrown unchecked so install needs no throws
		// clause.
		try {
			f.addDataType("text/plain");
			f.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(p.app.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	/** What the app sent through the system's chooser, the n-th intent it started for other apps. */
	private Intent chosen(int n) {
		// The chooser wraps the actual send intent in EXTRA_INTENT, which is what the tests check.
		Intent chooser = p.outside.get(n);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void withoutWeChatOrWeiboShareGoesToTheSmsChooserWithTheBundledText() throws Exception {
		// Only the SMS app is installed, so share has no WeChat or Weibo entries and goes straight
		// to the chooser.
		install("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
		toMain();
		p.step("tap negativeButton").step("tap btn_share");
		Intent send = chosen(0);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.android.mms", send.getPackage());
		assertEquals(p.app.getString(R.string.share_msg_default), send.getStringExtra(Intent.EXTRA_TEXT)); // no text for 7 or 0
		assertTrue(p.current() instanceof UiMainActivity);
	}

	@Test
	public void withWeChatTheListSendsTheServedTextsToTheChosenEntry() throws Exception {
		// The served text is set before the app starts, so the share data it loads already holds
		// it.
		ownServer().setProperty("share.4", "0|1|Cloud WiFi for everyone.");
		install("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		toMain();
		// Share info for key 1 arrives asynchronously after the main screen opens, so tapping
		// share earlier would find none.
		until(() -> !SaveNetShareInfoMgr.getSaveShareInfo(1).isEmpty());
		p.step("tap negativeButton").step("tap btn_share");
		assertTrue(p.current() instanceof UiShareActivity);
		assertEquals(2, ((ListView) p.view("ll_share_module_lv")).getCount()); // moments and friends, no Weibo

		// Row 1 sends through the chooser with the text the server returned.
		p.step("tap ll_share_module_lv 1");
		Intent send = chosen(0);
		assertEquals("com.tencent.mm", send.getPackage());
		assertEquals("Free Wi-Fi time with Cloud WiFi, try it too.", send.getStringExtra(Intent.EXTRA_TEXT));

		// Row 0 starts the timeline activity directly, with no chooser, as the second intent in
		// p.outside.
		p.step("tap ll_share_module_lv 0");
		Intent moments = p.outside.get(1);
		assertEquals(Intent.ACTION_SEND, moments.getAction());
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
		assertEquals("Cloud WiFi for everyone.", moments.getStringExtra(Intent.EXTRA_TEXT)); // moments (platform 3) is switched off: platform 0's text
	}

	private boolean notified() {
		NotificationManager nm = (NotificationManager) p.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 100 is the Wi-Fi notification that the notification steps below act on.
		return java.util.Arrays.stream(shadowOf(nm).getActiveNotifications()).anyMatch(n -> n.getId() == 100);
	}

	@Test
	public void wifiNotificationComesWithUsableHotspotsIgnoreHidesItConnectConnects() throws Exception {
		toMain();
		p.step("tap negativeButton").step("wifi on").step("wifi scan Other:-40 CMCC:-90");
		// A scan with a strong unlisted network and a weak CMCC must post nothing.
		assertFalse(notified()); // CMCC too weak
		p.step("wifi scan CMCC:-50 ChinaNet:-60");
		assertTrue(notified());
		// The left action of the notification dismisses it.
		p.step("notification 100 detailleft");
		assertFalse(notified());

		// An empty scan, then one with CMCC alone, before the right action is taken on the
		// notification.
		p.step("wifi scan").step("wifi scan CMCC:-50");
		p.step("notification 100 detailright");
		assertTrue(p.current() instanceof UiMainActivity);
		// WifiManager reports the SSID in double quotes, hence the escaped quotes.
		until(() -> "\"CMCC\"".equals(((WifiManager) p.app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID()));
		assertFalse(notified());
	}

	@Test
	public void logoutStopsTheNotificationService() throws Exception {
		toMain();
		String service = "com.huawei.cloudwifi.notify.wifiNotify.WifiNotifyControlService";
		// Services are keyed by class name; the session's notification service runs once the main
		// screen is reached.
		assertTrue(p.services.containsKey(service));
		p.step("broadcast logout_app");
		assertFalse(p.services.containsKey(service));
	}

	@Test
	public void mainScreenShowsTheCurrentActivities() throws Exception {
		toMain();
		LinearLayout rows = (LinearLayout) p.view("traffic_bg_top");
		// The activity rows are filled after the server replies, so the wait precedes any count.
		until(() -> rows.getChildCount() > 0);
		assertEquals(1, rows.getChildCount()); // the summer present ended yesterday
		assertEquals("Exchange donated time\nTurn the time you were given into service time.",
				((TextView) rows.getChildAt(0)).getText().toString());
		// its picture was downloaded and saved with the activity (the path is kept while the app runs)
		String pic = "http://" + System.getProperty("cloudwifi.server") + "/pics/1.png";
		assertTrue(com.huawei.cloudwifi.db.EffectActivityDB.getInstance(p.app).getPicUrl("1", pic).endsWith(".jpeg"));
	}
}
