package com.huawei.cloudwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.huawei.cloudwifi.account.SplashActivity;
import com.huawei.cloudwifi.account.UiGuideActivity;
import com.huawei.cloudwifi.setup.about.UiPrivacyActivity;
import com.huawei.cloudwifi.util.FusionField;

import org.junit.Test;


/** Issue 2: the app starts from its launcher; first-run agreement; guide; main screen. */
public class StartTest extends AppTest {

	@Test
	public void startRunsApplicationAndShowsAgreement() throws Exception {
		p.launch();
		assertTrue(p.current() instanceof SplashActivity);
		assertNotNull(FusionField.getmContext());
		assertEquals(View.VISIBLE, p.view("accept").getVisibility());
		assertTrue(p.view("privacy_protect").isShown());
	}

	@Test
	public void privacyLinkOpensPrivacyAndBackReturns() throws Exception {
		p.launch().step("tap privacy_protect");
		assertTrue(p.current() instanceof UiPrivacyActivity);
		p.step("back");
		assertTrue(p.current() instanceof SplashActivity);
	}

	@Test
	public void acceptGoesOnToGuide() throws Exception {
		p.launch().step("tap accept").step("wait 800");
		assertTrue(p.current() instanceof UiGuideActivity);
	}

	@Test
	public void rejectSendsLogoutAndClosesScreens() throws Exception {
		p.launch().step("tap logout");
		assertNotNull(last(UiApplication.LOGOUT_APP));
		assertTrue(p.stack.isEmpty());
	}

	@Test
	public void guideBackSendsLogout() throws Exception {
		p.launch().step("start account.UiGuideActivity").step("back");
		assertNotNull(last(UiApplication.LOGOUT_APP));
	}

	@Test
	public void mainScreenOpensWithButtonsAndWave() throws Exception {
		p.launch().step("start UiMainActivity");
		android.app.Activity main = p.stack.get(1).get();
		assertTrue(main instanceof UiMainActivity);
		assertNotNull(main.findViewById(R.id.waterwaveview));
		assertNotNull(main.findViewById(R.id.btn_share));
		// With no account set up yet, the main screen sends the user back to the splash.
		assertTrue(p.current() instanceof SplashActivity);
	}
}
