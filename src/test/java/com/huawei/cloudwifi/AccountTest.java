/*
 * Drives first-run account setup through the Player against the StubServer that AppTest starts,
 * and checks each outcome by the last init broadcast's int extra, the current activity and toasts.
 * Setup runs off the test thread, so every check first waits with until for the broadcast or
 * screen it needs. The @Before step here clears HWAccountMgr's token, user id and registered flag
 * so that no test starts with an earlier test's account. The last test drives TaskQueue directly
 * with TaskObjects built by task.
 */
package com.huawei.cloudwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.cloudwifi.account.UiGuideActivity;
import com.huawei.cloudwifi.logic.account.AccountInfo;
import com.huawei.cloudwifi.logic.account.hw_account.HWAccountMgr;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.util.task.TaskObject;
import com.huawei.cloudwifi.util.task.TaskQueue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.TimerTask;

/** Account setup against the server stand-in, from the splash and the guide. */
public class AccountTest extends AppTest {
	/**
	 * Serves both as the broadcast action and as the name of its int extra. The tests expect 0
	 * after a finished setup, 1 after back cancels it and 2 when the server is down; -1 is read
	 * only if the extra is absent.
	 */
	private static final String INIT = "broadcast_init_accounton_responsed";

	/** Each test is a new process: the HW account step holds no token from an earlier test's run. */
	@Before
	public void freshHwAccount() throws Exception {
		for (String name : new String[] {"mServiceToken", "mUserId", "mRegistredOK"}) {
			Field f = HWAccountMgr.class.getDeclaredField(name);
			f.setAccessible(true);
			// mRegistredOK gets a boxed false and the other two fields get null; the cast to
			// Object lets the conditional expression yield both.
			f.set(HWAccountMgr.getInst(), "mRegistredOK".equals(name) ? (Object) false : null);
		}
	}

	@Test
	public void setupFromSplashThenGuideOpensMainAndSecondStartGoesStraightThere() throws Exception {
		p.launch().step("tap protocol_select").step("tap accept");
		// Both the init reply and the guide screen are awaited, since either may come first.
		until(() -> last(INIT) != null && p.current() instanceof UiGuideActivity);
		assertEquals(0, last(INIT).getIntExtra(INIT, -1));
		assertTrue(p.current() instanceof UiGuideActivity);
		p.step("tap id_experience");
		assertTrue(p.current() instanceof UiMainActivity);

		// With setup already done, a second start of the splash leads straight on; the wait also
		// requires the Player's stack to hold two entries.
		p.step("start account.SplashActivity");
		until(() -> p.current() instanceof UiMainActivity && p.stack.size() == 2);
		assertTrue(p.current() instanceof UiMainActivity);
	}

	@Test
	public void cancelWhileRunningKeepsGuide() throws Exception {
		// A 3000 ms reply delay keeps setup running long enough for the back step to cancel it.
		server.setDelayMillis(3000);
		toGuideAndStart();
		p.step("back");
		until(() -> last(INIT) != null);
		assertEquals(1, last(INIT).getIntExtra(INIT, -1));
		assertTrue(p.current() instanceof UiGuideActivity);
	}

	@Test
	public void serverDownGivesToastThenStartButtonSetsUpAccount() throws Exception {
		// With the server stopped, setup ends with code 2 and the toast below. Restarting the
		// server on the same port then lets the guide's start button retry and reach code 0.
		server.stop();
		toGuideAndStart();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(2, last(INIT).getIntExtra(INIT, -1));
		assertEquals(p.app.getString(R.string.error_common_https_mac_illegal), ShadowToast.getTextOfLatestToast());
		assertTrue(p.current() instanceof UiGuideActivity);

		startServer();
		p.step("tap id_experience");
		until(() -> p.current() instanceof UiMainActivity);
		assertEquals(0, last(INIT).getIntExtra(INIT, -1));
	}

	@Test
	public void balanceAndTokenRenewal() throws Exception {
		toMain();
		String at = AccountInfo.getAccessToken();
		// Expired tokens force the account-info request to renew the access token, so the token
		// read before must differ afterwards. Clearing broadcasts first means last() can only find
		// this request's reply.
		server.expireTokens();
		shadowOf(p.app).clearBroadcastIntents();
		AccountInfoManager.getAccountInfoReq();
		until(() -> last(AccountInfoManager.BROADCAST_AVAILABLE_SERVICE_TIME) != null);
		BaseAccount ba = last(AccountInfoManager.BROADCAST_AVAILABLE_SERVICE_TIME).getParcelableExtra("baseAccount");
		assertEquals(600, ba.getBalance());
		assertFalse(AccountInfoManager.getBaseAccount() == null);
		assertFalse(at.equals(AccountInfo.getAccessToken()));
	}

	/** The account requests' task pool: a request that throws does not stop the next one. */
	@Test
	public void taskPoolRunsOnAfterATaskThrows() throws Exception {
		// With a pool of one, the second task can only run if the single worker survives the first
		// task's exception.
		TaskQueue queue = new TaskQueue(1);
		// Starts at -1 so that only onTaskResponse can make it equal RESPONSE_SUCCESS.
		int[] result = {-1};
		queue.addTask(task(() -> {
			throw new IllegalStateException("bad reply");
		}, new int[1]));
		// An empty body, so its response lands in result once the queue reaches it.
		queue.addTask(task(() -> { }, result));
		until(() -> result[0] == TaskObject.RESPONSE_SUCCESS);
		assertEquals(TaskObject.RESPONSE_SUCCESS, result[0]);
	}

	/**
	 * Wraps a body in a TaskObject whose onTaskResponse stores the code in result[0]. Cancel and
	 * the timer hooks do nothing, so only runTask and the response path take part.
	 */
	private static TaskObject task(Runnable body, int[] result) {
		return new TaskObject() {
			public void runTask() {
				body.run();
			}

			public void onTaskResponse(int response) {
				result[0] = response;
			}

			public void onCancelTask() {
			}

			public void setTimeoutTask(TimerTask timeoutTask) {
			}

			public void startTimeoutTimer() {
			}

			public void stopTimeoutTimer() {
			}
		};
	}
}
