/*
 * Covers the traffic, About, FAQ, Feedback and update screens reached from the main screen through
 * the Player. Tests that need edited server data call ownServer before toMain; one edits the data
 * afterwards, so the change applies only to later requests. Results are read from views, toasts,
 * the shadow notification manager, the feedback the StubServer recorded and the intents in
 * p.outside.
 */
package com.huawei.cloudwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.cloudwifi.dialog.UiBaseDialog;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.gafrequest.GAFRequestMgr;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficPrice.TrafficPriceResult;
import com.huawei.cloudwifi.setup.UiTrafficActivity;
import com.huawei.cloudwifi.setup.about.UiAboutActivity;
import com.huawei.cloudwifi.setup.about.UiPrivacyActivity;
import com.huawei.cloudwifi.setup.faq.UiFAQActivity;
import com.huawei.cloudwifi.setup.update.UiUpdateActivity;
import com.huawei.cloudwifi.util.FusionField;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/** The traffic screen, About, FAQ, Feedback, and the update check, download and install. */
public class ScreensTest extends AppTest {
	private String text(String id) {
		// String.valueOf turns a null text into "null" rather than throwing.
		return String.valueOf(((TextView) p.view(id)).getText());
	}

	private boolean notified(int id) {
		NotificationManager nm = (NotificationManager) p.app.getSystemService(Context.NOTIFICATION_SERVICE);
		return Arrays.stream(shadowOf(nm).getActiveNotifications()).anyMatch(n -> n.getId() == id);
	}

	private boolean dialogShown() {
		// getLatestDialog is null if no dialog has been shown yet.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** The main screen, the update dialog put off, then the traffic screen from the look_traffic button. */
	private void toTraffic() throws Exception {
		toMain();
		p.step("tap negativeButton").step("tap look_traffic");
	}

	@Test
	public void trafficShowsTheWeekTheServerCountedAndBackReturns() throws Exception {
		toMain();
		// 25 minutes of a billed session today, as the Wi-Fi engine reports them
		TrafficPriceParams tp = new TrafficPriceParams();
		// The first request, with oprType 1, yields the session id that the second, with oprType 2
		// and a duration of 25, reports against.
		tp.setBase(GAFRequestMgr.getInst().createBaseInfo());
		tp.setAid(AccountInfo.getAid());
		tp.setOprType(1);
		tp.setSid(((TrafficPriceResult) new TrafficPriceRequest(tp).request()).getSid());
		tp.setOprType(2);
		tp.setDuration(25);
		new TrafficPriceRequest(tp).request();

		p.step("tap negativeButton").step("tap look_traffic");
		assertTrue(p.current() instanceof UiTrafficActivity);
		// The week text shows the loading string until the server's count arrives.
		until(() -> !text("traffic_week").equals(p.app.getString(R.string.traffic_loading)));
		// The expected line is today's date in yyyy-MM-dd form followed by the 25 minutes reported
		// above.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ": 25 min online", text("traffic_week"));
		p.step("back");
		assertTrue(p.current() instanceof UiMainActivity);
	}

	/** The main screen's forget-Wi-Fi question, open while the screen is rebuilt (a rotation), is closed. */
	@Test
	public void questionOpenWhileMainScreenIsRebuiltIsClosed() throws Exception {
		toMain();
		p.step("tap negativeButton");
		// showForgetWifiDialog is private, so it is called by reflection; the 100 ms waits let the
		// dialog attach and the rebuilt screen settle.
		ReflectionHelpers.callInstanceMethod(p.current(), "showForgetWifiDialog");
		p.waitFor(100);
		p.stack.get(p.stack.size() - 1).recreate();
		p.waitFor(100);
		UiMainActivity main = (UiMainActivity) p.current();
		// After the rebuild no UiBaseDialog fragment may remain in the new activity.
		assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof UiBaseDialog));
	}

	@Test
	public void aboutShowsVersionAndOpensPrivacy() throws Exception {
		toTraffic();
		p.step("tap traffic_about");
		assertTrue(p.current() instanceof UiAboutActivity);
		String version = p.app.getPackageManager().getPackageInfo(p.app.getPackageName(), 0).versionName;
		// The version line must begin with about_sentence2, a space and the versionName from the
		// package manager.
		assertTrue(text("about_cloudwifi_version").startsWith(p.app.getString(R.string.about_sentence2) + " " + version));
		p.step("tap link_textView");
		assertTrue(p.current() instanceof UiPrivacyActivity);
	}

	@Test
	public void faqShowsItsEntries() throws Exception {
		toTraffic();
		p.step("tap traffic_faq");
		assertTrue(p.current() instanceof UiFAQActivity);
		ListView list = (ListView) p.view("faq_list");
		// Three entries are expected, the third titled FAQ_title3.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(p.app.getString(R.string.FAQ_title3),
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.faq_title)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w320dp-h160dp")
	public void faqOpensTheTappedAnswerAfterTheListScrolled() throws Exception {
		toTraffic();
		p.step("tap traffic_faq").step("tap faq_title");
		ListView list = (ListView) p.view("faq_list");
		list.setSelection(2);
		p.step("wait 100");
		assertTrue(list.getFirstVisiblePosition() > 0);
		// Children are counted from the first visible row; e.g. with the first visible position at
		// 1, entry 2 is child 1.
		View row = list.getChildAt(2 - list.getFirstVisiblePosition());
		row.findViewById(R.id.faq_title).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.expand_layout).getVisibility());
	}

	@Test
	public void feedbackSendsRatingAndText() throws Exception {
		toTraffic();
		// A network is joined before feedback; the third radio button is expected to arrive as
		// type 3.
		p.step("wifi join CMCC").step("tap traffic_feedback").step("tap RadioButton3").step("type editText Slow login today");
		p.step("tap submit");
		until(() -> p.current() instanceof UiTrafficActivity);
		// The StubServer keeps each feedback body as JSON, the first at index 0.
		JSONObject sent = server.getFeedback().get(0);
		assertEquals(3, sent.getIntValue("type"));
		assertEquals("Slow login today", sent.getString("content"));
		assertEquals(AccountInfo.getUserID(), sent.getString("userID"));
		assertEquals(p.app.getString(R.string.n_feedback_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionNotifiesAndUpdateScreenInstallsTheCheckedFile() throws Exception {
		toMain();
		// 1301 is the update notification's id; the update dialog with its positive button is also
		// shown.
		assertTrue(notified(1301));
		assertTrue(dialogShown());
		assertTrue(p.view("positiveButton").isShown());
		// Back closes the dialog, and the notification then opens the update screen.
		p.step("back").step("notification 1301");
		assertTrue(p.current() instanceof UiUpdateActivity);
		assertTrue(text("versionname").contains("2.0.0"));
		p.step("tap update_btn");
		until(() -> !p.outside.isEmpty());
		Intent install = p.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the downloaded file in the app's files directory.
		assertEquals(new File(p.app.getFilesDir(), "CloudWiFi_2.0.0.apk"), new File(install.getData().getPath()));
	}

	@Test
	public void packageChangedAfterItsMd5WasListedGivesError() throws Exception {
		Properties data = ownServer();
		toMain();
		// The package name changes only after toMain, when the update check has already been
		// answered, so the download no longer matches what was listed.
		data.setProperty("update.packageName", "com.huawei.cloudwifi.other");
		p.step("back").step("notification 1301").step("tap update_btn");
		// The wait ends when the download flag clears, and 100 ms more let the error toast appear.
		until(() -> !FusionField.isDownloading);
		p.waitFor(100);
		assertEquals(p.app.getString(R.string.update_download_error), ShadowToast.getTextOfLatestToast());
		assertTrue(p.outside.isEmpty());
		// No install intent is started and no downloaded file is left.
		assertFalse(new File(p.app.getFilesDir(), "CloudWiFi_2.0.0.apk").exists());
	}

	@Test
	public void noNewerVersionShowsNothing() throws Exception {
		// A version code of 1 is not newer than the installed app, so neither dialog nor
		// notification appears.
		ownServer().setProperty("update.versionCode", "1");
		toMain();
		assertFalse(dialogShown());
		assertFalse(notified(1301));
	}
}
