/*
 * Walks the app's first start: the splash with its agreement, privacy link, accept and reject, the
 * guide, and the main screen started before any account exists. One test stores and renames
 * language texts through LangResDao after launch.
 */
package com.huawei.cloudwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.huawei.cloudwifi.account.SplashActivity;
import com.huawei.cloudwifi.account.UiGuideActivity;
import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logic.langres.db.LangResDao;
import com.huawei.cloudwifi.setup.about.UiPrivacyActivity;
import com.huawei.cloudwifi.util.FusionField;

import org.junit.Test;


/** The app starts from its launcher; first-run agreement; guide; main screen. */
public class StartTest extends AppTest {

	@Test
	public void startRunsApplicationAndShowsAgreement() throws Exception {
		p.launch();
		assertTrue(p.current() instanceof SplashActivity);
		// A set context shows the Application ran as part of launch.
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
		// The 800 ms wait gives the splash time to move on to the guide.
		p.launch().step("tap accept").step("wait 800");
		assertTrue(p.current() instanceof UiGuideActivity);
	}

	@Test
	public void rejectSendsLogoutAndClosesScreens() throws Exception {
		p.launch().step("tap logout");
		assertNotNull(last(UiApplication.LOGOUT_APP));
		// Rejecting closes every screen, leaving the Player's stack empty.
		assertTrue(p.stack.isEmpty());
	}

	@Test
	public void guideBackSendsLogout() throws Exception {
		// The guide is started directly, without going through accept.
		p.launch().step("start account.UiGuideActivity").step("back");
		assertNotNull(last(UiApplication.LOGOUT_APP));
	}

	/** A language that the server says reuses another's texts takes the stored texts under its own column. */
	@Test
	public void reusedLanguageTakesTheStoredTexts() throws Exception {
		// Launch comes first so the app and its stores are set up before LangResDao is used.
		p.launch();
		ResRecord res = new ResRecord();
		res.setKey("welcome");
		res.setType("1");
		res.setValues(java.util.Collections.singletonMap("zh_cn", "x"));
		LangResDao.saveRes(res);
		// Renames the zh_cn column to zh_hk, so the text saved under zh_cn must now be found under
		// zh_hk.
		LangResDao.renameKey("zh_cn", "zh_hk");
		assertEquals("x", LangResDao.getResMap("zh_hk").get("welcome"));
	}

	@Test
	public void mainScreenOpensWithButtonsAndWave() throws Exception {
		p.launch().step("start UiMainActivity");
		// Index 1 is the main screen started after the splash; its views are checked even though
		// it does not stay on top.
		android.app.Activity main = p.stack.get(1).get();
		assertTrue(main instanceof UiMainActivity);
		assertNotNull(main.findViewById(R.id.waterwaveview));
		assertNotNull(main.findViewById(R.id.btn_share));
		// With no account set up yet, the main screen sends the user back to the splash.
		assertTrue(p.current() instanceof SplashActivity);
	}
}
