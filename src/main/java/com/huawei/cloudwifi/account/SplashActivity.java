/*
 * First screen of the app. It shows the user-agreement page until the agreement tag is stored,
 * then starts account initialisation and moves on to the main screen or the guide. When
 * initialisation must still run, a worker thread posts a 50 ms minimum and a 500 ms maximum timer
 * and starts account init. The handler navigates at the later of the minimum time and the
 * request's end, but never later than the maximum. The request end arrives as a broadcast or as a
 * direct message when init did not start. goNxtPage clears and nulls the handler, so navigation
 * happens once.
 */
package com.huawei.cloudwifi.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiApplication;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.logic.account.AccountMgr;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoManager;
import com.huawei.cloudwifi.setup.about.UiPrivacyActivity;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.Utils;
import com.huawei.cloudwifi.utils.BaiduEngineManager;
import com.huawei.cloudwifi.utils.UiUtils;

public class SplashActivity extends UiBaseActivity {

	private static final String TAG = "SplashActivity";
	private static final int MINITIME = 50;// 50ms
	private static final int MAXTIME = 500;// 500ms

	private Button mAcceptBtn = null;
	private Button mRejectBtn = null;
	private RadioButton isCheckedBtn=null;

	/**
	 * Set by the minimum-time message; until then a request-end message is ignored. Examples: a
	 * response at 20 ms is ignored, and at 50 ms MINTIME navigates because no request is in
	 * flight. A response at 200 ms navigates then. With no response, MAXTIME navigates at 500 ms.
	 */
	boolean mIsMiniTimePast = false;
	private static final int MSG_TYPE_MINTIME = 0;
	private static final int MSG_TYPE_MAXTIME = 1;
	private static final int MSG_TYPE_REQUEST_END = 2;
	private BroadcastReceiver mRequestReceiver;

	/**
	 * Created on the UI thread with the default constructor, so it binds to that thread's looper.
	 * Messages posted from the worker thread are therefore handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null == msg) {
				return;
			}
			switch (msg.what) {
			case MSG_TYPE_MINTIME:
				mIsMiniTimePast = true;
				if (!AccountMgr.getInst().isInRequesting()) {
					goNxtPage();
				}
				break;
			case MSG_TYPE_MAXTIME:
				goNxtPage();
				break;
			case MSG_TYPE_REQUEST_END:
				if (mIsMiniTimePast) {
					goNxtPage();
				}
				break;
			}
		}
	};

	@Override
	public void finish() {
		LogUtil.printInfoLog(TAG, "finish");
		// Cleared before super.finish(), so UiBaseActivity.finish does not override the transition
		// when the splash closes.
		isUseFinishActivityAnim = false;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.printLog(TAG, "onCreate", Log.DEBUG);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The display size is stored in FusionField static fields for other code to read.
		FusionField.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		FusionField.screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Any matching broadcast counts as a request end, a connectivity change included; the
		// handler decides whether it leads to navigation.
		mRequestReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sendHandlerMsg(MSG_TYPE_REQUEST_END, 0);
			}
		};
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("broadcast_init_accounton_responsed");
		// Registered before the agreement branch, so the receiver exists on both paths; onDestroy
		// unregisters it unconditionally and relies on this.
		registerReceiver(mRequestReceiver, filter);
		boolean userAgreementTag = Utils.getUserAgreementTag(this);
		LogUtil.printInfoLog(TAG, "userAgreementTag " + userAgreementTag);
		if (userAgreementTag) {
			initData();
		} else {
			setContentView(R.layout.accept);
			initView();
		}

	}

	/**
	 * Runs from onCreate when the agreement is stored, and from the accept button otherwise. When
	 * account info is already initialised and no guide is needed, it opens the main screen and
	 * finishes at once, without timers.
	 */
	final void initData() {
		BaiduEngineManager.getInstance().initEngineManager(getApplicationContext());
		if (AccountMgr.getInst().hasInitAccountInfoOK()) {
			AccountInfoManager.getAccountInfoReq();
		}
		if (!Utils.isNeedShowGuide(this) && AccountMgr.getInst().hasInitAccountInfoOK()) {
			goToMainView();
			finish();
		} else {
			doRequestAsynch();
		}
	}

	private void initView() {
		isCheckedBtn = (RadioButton) findViewById(R.id.protocol_select);
		// A RadioButton click on its own would only ever check it, so the handler flips the global
		// switch and then re-syncs the checked state from Utils.isTurnOn().
		isCheckedBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isTurnOn()) {
					Utils.turnOff();
				} else {
					Utils.turnOn();
				}
				setSwitchState();
			}
		});
		mAcceptBtn = (Button) findViewById(R.id.accept);
		mAcceptBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
				// The stored tag is the switch state, not a fixed true, and it is written after
				// initData has started.
				Utils.setUserAgreementTag(SplashActivity.this, Utils.isTurnOn());
			}

		});
		mRejectBtn = (Button) findViewById(R.id.logout);
		mRejectBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Broadcasts LOGOUT_APP through the application context for UiApplication's close
				// receiver, then finishes every activity in the UiUtils list.
				Intent logoutIntent = new Intent(UiApplication.LOGOUT_APP);
				if (FusionField.getmContext() != null) {
					LogUtil.printInfoLog(TAG, "R.id.logout sendBroadcast");
					FusionField.getmContext().sendBroadcast(logoutIntent);
				}
				UiUtils.finishAllActivity();
			}

		});
		TextView privacyProtect = (TextView) findViewById(R.id.privacy_protect);
		if (privacyProtect != null) {
			privacyProtect.setMovementMethod(LinkMovementMethod.getInstance());
			privacyProtect.setText(Html.fromHtml(getString(R.string.privacy_protect_text)));
			CharSequence text = privacyProtect.getText();
			// Copies the HTML text, strips all its spans, and places a ClickableSpan over each
			// link's range that opens UiPrivacyActivity instead of the link target. Example: a
			// link covering characters 10 to 20 gets a ClickableSpan over 10 to 20.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) text;
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan urlSpan : urls) {
					ClickableSpan myClick = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent i = new Intent();
							i.setClass(SplashActivity.this, UiPrivacyActivity.class);
							startActivity(i);
						}

					};
					style.setSpan(myClick, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				privacyProtect.setText(style);
			}
		}

	}

	/**
	 * 异步初始化账号信息，并发送最短和最长等待时间的消息
	 */
	private void doRequestAsynch() {

		Thread tHread = new Thread() {
			public void run() {
				// Both timers are posted before initAccountInfo, so the clock starts even if that
				// call takes a long time.
				sendHandlerMsg(MSG_TYPE_MINTIME, MINITIME);
				sendHandlerMsg(MSG_TYPE_MAXTIME, MAXTIME);

				// When init reports it did not start, no response broadcast is awaited, so the
				// request end is signalled directly.
				if (!AccountMgr.getInst().initAccountInfo()) {
					LogUtil.printDebugLog(TAG, "init Account: has not started.");
					sendHandlerMsg(MSG_TYPE_REQUEST_END, 0);
				}
			}
		};
		tHread.start();

	}

	/**
	 * 发送Handler信息
	 * 
	 * @param what
	 *            信息类型
	 * @param delayMs
	 *            延迟时间，0表示直接发送
	 */
	final void sendHandlerMsg(int what, long delayMs) {
		// mHandler is null after goNxtPage and onDestroy, so late messages are dropped.
		if (mHandler != null) {
			// A delay of 0 sends the message immediately.
			if (delayMs > 0) {
				mHandler.sendEmptyMessageDelayed(what, delayMs);
			} else {
				mHandler.sendEmptyMessage(what);
			}
		}
	}

	final void goNxtPage() {

		if (null != mHandler) {
			// Clears pending messages, and drops later ones (a response before onDestroy), so the
			// splash does not navigate a second time.
			mHandler.removeMessages(MSG_TYPE_MINTIME);
			mHandler.removeMessages(MSG_TYPE_MAXTIME);
			mHandler.removeMessages(MSG_TYPE_REQUEST_END);
			mHandler = null;
		}
		// Uses the same condition as initData: go to the main screen only when no guide is needed
		// and account info initialised successfully; otherwise open the guide.
		if (!Utils.isNeedShowGuide(this) && AccountMgr.getInst().hasInitAccountInfoOK()) {
			LogUtil.printDebugLog(TAG, "show MainActivity");
			goToMainView();
		} else {
			LogUtil.printDebugLog(TAG, "need show guide:" + "needShow:" + Utils.isNeedShowGuide(this) + " initOK:" + AccountMgr.getInst().hasInitAccountInfoOK());
			goToGuideView();
		}

		// Finishes after the next screen has been started, so the splash closes under it.
		finish();
	}

	private void goToGuideView() {
		LogUtil.printDebugLog(TAG, "in goToGuideView");
		Intent intent = new Intent();
		intent.setClass(this, UiGuideActivity.class);
		startActivity(intent);
	}

	private void goToMainView() {
		LogUtil.printDebugLog(TAG, "in goToMainView");
		UiUtils.goToMainActivity(this);
	}

	@Override
	protected void onDestroy() {
		LogUtil.printLog(TAG, "onDestroy", Log.DEBUG);
		// Unregistered on every path, matching the unconditional registration in onCreate.
		unregisterReceiver(mRequestReceiver);
		if (null != mHandler) {
			mHandler.removeMessages(MSG_TYPE_MINTIME);
			mHandler.removeMessages(MSG_TYPE_MAXTIME);
			mHandler.removeMessages(MSG_TYPE_REQUEST_END);
			mHandler = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed without calling super, so the user cannot leave the splash with
		// back; all other keys get the default handling.
		boolean retVal = true;
		LogUtil.printLog(TAG, "ahf SplashActivity ", Log.DEBUG);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogUtil.printLog(TAG, "ahf SplashActivity back", Log.DEBUG);
			break;
		default:
			retVal = super.onKeyDown(keyCode, event);
			break;
		}
		return retVal;
	}

	final void setSwitchState() {
		// Keeps the radio button's checked state equal to the global switch after each toggle.
		isCheckedBtn.setChecked(Utils.isTurnOn());
	}

}
