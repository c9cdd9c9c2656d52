package com.huawei.cloudwifi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.account.UiGuideActivity;
import com.huawei.cloudwifi.component.floatwindow.FloatWindowWifiHelper;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.runner.Player;
import com.huawei.cloudwifi.stubserver.StubServer;
import com.huawei.cloudwifi.ui.wifis.center.common.CommonHandleFragment;
import com.huawei.cloudwifi.ui.wifis.center.wifi.WifiBusinessFragment;
import com.huawei.cloudwifi.util.gps.MyLocationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Runs the app from its start through the Player, with the server stand-in on the port of the host setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final StubServer server;
	protected final Player p = new Player(System.out, null);

	protected AppTest() {
		try {
			server = new StubServer();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each test is a new process: the app's singletons hold nothing of an earlier test's run (its Wi-Fi engine and
	 * flags, its WifiManager, its map screen listening for the position).
	 */
	@Before
	public void freshProcess() {
		ReflectionHelpers.setStaticField(WifiBusinessFragment.class, "businessFragment", null);
		ReflectionHelpers.setStaticField(CommonHandleFragment.class, "logic", new WifiLogic());
		for (String flag : new String[] {"isConnectingFlg", "disConnectingFlg", "openingWifiFlg", "isUploadingFlg",
				"isCreatingErrLog", "isAbortFlg", "isStartErrTimer"}) {
			ReflectionHelpers.setStaticField(WifiInfoMgr.class, flag, false);
		}
		ReflectionHelpers.setField(FloatWindowWifiHelper.getInstance(), "mWifiManager", p.app.getSystemService(Context.WIFI_SERVICE));
		ReflectionHelpers.setStaticField(MyLocationUtils.class, "mInstance", null);
	}

	@Before
	public void startServer() throws Exception {
		server.start(Integer.parseInt(System.getProperty("cloudwifi.server").split(":")[1]));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private StubServer own;

	@After
	public void stopOwnServer() {
		if (own != null) {
			own.stop();
		}
	}

	/** The stand-in on data of this test's own: its data file, which the test may change at any time. */
	protected Properties ownServer() throws Exception {
		server.stop();
		Properties data = new Properties();
		try (FileInputStream in = new FileInputStream("stubs/com/huawei/cloudwifi/stubserver/server-data.properties")) {
			data.load(in);
		}
		own = new StubServer(data);
		own.start(Integer.parseInt(System.getProperty("cloudwifi.server").split(":")[1]));
		return data;
	}

	/** Lets the app run until the condition holds, 15 s at the most. */
	protected void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			p.waitFor(100);
		}
	}

	/** The last broadcast the app sent with this action, or null. */
	protected Intent last(String action) {
		Intent found = null;
		for (Intent i : shadowOf(p.app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	/** First start: the agreement, the guide's start button (account setup), then the main screen. */
	protected void toGuideAndStart() throws Exception {
		p.launch().step("tap accept");
		until(() -> p.current() instanceof UiGuideActivity);
		p.step("tap id_experience");
	}

	/** The main screen, once the update check it starts has been answered. */
	protected void toMain() throws Exception {
		toGuideAndStart();
		until(() -> p.current() instanceof UiMainActivity);
		until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().endsWith(".CheckVersionThread")));
		p.waitFor(100);
	}
}
