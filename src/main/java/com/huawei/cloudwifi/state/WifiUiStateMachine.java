/*
 * Abstract state machine for the Wi-Fi flow that reports to a UI Handler through integer message
 * codes. start picks the initial state from connection, range, login and Wi-Fi checks that
 * subclasses supply, and updateState repeats similar checks whenever a Handler is attached.
 * Connection results arrive through onResult as machine messages; the synchronized send methods
 * deliver UI codes and keep the last code outside the 99 groups for replay.
 */
package com.huawei.cloudwifi.state;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.been.ResultCode;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.List;

public abstract class WifiUiStateMachine extends
		com.huawei.cloudwifi.core.statemachine.BaseStateMachine
		implements
		com.huawei.cloudwifi.logic.wifis.connection.ResultListener {
	protected WifiSearchState wifiClosedState;
	protected SearchsState normalState;
	protected ConnectsState ssidInRangeState;
	protected ConnectedsState connectedInRangeState;
	protected LoginsState needLoginState;
	protected SimInvState noSimState;
	/**
	 * Last code sent to the UI unless its second and third digits are 99; 0 means nothing to
	 * replay, and updateState resends it to a newly attached Handler.
	 */
	private int pendingCode=0;
	UiState activeState;
	protected WifiReceiverManager currentState;
	private Handler uiHandler;

	int lastCode = 0;
	private WifiManager wifiManager;

	protected WifiUiStateMachine(String tag1) {
		super(tag1);
		this.wifiManager = ((WifiManager) AppContext.getContext().getSystemService(
				Context.WIFI_SERVICE));
		this.wifiClosedState = new WifiSearchState(this);
		this.normalState = new SearchsState(this);
		this.ssidInRangeState = new ConnectsState(this);
		this.connectedInRangeState = new ConnectedsState(this);
		this.needLoginState = new LoginsState(this);
		this.noSimState = new SimInvState(this);
	}

	/**
	 * Message 5 carries the connection flag as a Boolean; like the other send methods it posts
	 * nothing until updateState has supplied a Handler.
	 */
	synchronized void sendBoolToUi(boolean connected) {
		if (this.uiHandler != null) {
			VersionLog.logInfo(getLogTag(), getLogTag() + " sendMsgToUi cd:5 H:" + this.uiHandler);
			Message message = this.uiHandler.obtainMessage();
			message.what = 5;
			message.obj = Boolean.valueOf(connected);
			this.uiHandler.sendMessage(message);
		}
	}

	/**
	 * The check needs at least three digits. For 301000 the digits are "01", so it becomes
	 * pending; for 399002 they are "99", so pending resets to 0. This runs even with no Handler
	 * attached.
	 */
	synchronized void sendCodeToUi(int code) {
		// codes with 99 in the second and third digit are not replayed by updateState
		if("99".equals(String.valueOf(code).substring(1, 3))){
            this.pendingCode=0;
        }else {this.pendingCode=code;}
		if (this.uiHandler != null) {
			VersionLog.logInfo(getLogTag(), getLogTag() + " sendMsgToUi cd:" + code + " H:" + this.uiHandler);
			this.uiHandler.sendEmptyMessage(code);
		}
	}

	final synchronized void showTLevel(int level) {
		VersionLog.logInfo("UIWifiStateMachine", "sendTLevelToUi : " + level);
	}

	synchronized void sendRefreshToUi() {
		if (this.uiHandler != null) {
			VersionLog.logInfo(getLogTag(), getLogTag() + " sendMsgToUi cd:6 H:" + this.uiHandler);
			Message message = this.uiHandler.obtainMessage();
			message.what = 6;
			this.uiHandler.sendMessage(message);
		}
	}

	/**
	 * First entry of the current scan results, or null when there is none.
	 */
	static ScanResult getFirstScanResult() {
		List<ScanResult> list = WifiAdmin.getInstance().getScanResults();
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	public synchronized final void updateState(Handler handler) {
		VersionLog.logDebug(getLogTag(), "rh b");
		this.wifiManager.startScan();
		// The Handler is stored before any send below, so the replayed or computed code reaches
		// it.
		this.uiHandler = handler;
        VersionLog.logDebug(getLogTag(), "rh code: " + this.pendingCode);
		// A pending code wins over fresh checks; sendCodeToUi stores it again, so it stays pending
		// across calls.
		if (this.pendingCode > 0) {
			sendBoolToUi(WifiPrefs.isConnected());
			sendCodeToUi(this.pendingCode);
		} else if (WifiPrefs.isConnected() && isConnectedInRange()) {
			VersionLog.logDebug(getLogTag(), "rh connected in range");
			sendBoolToUi(true);
			sendCodeToUi(500000);
		} else {
			sendBoolToUi(false);
			// These two cases post messages 9 and 8 to the machine itself instead of sending a UI
			// code.
			if (!isInRange()) {
				VersionLog.logDebug(getLogTag(), "rh not in range");
				sendMessage(9);
			} else if (needLogin()) {
				VersionLog.logDebug(getLogTag(), "rh need login");
				sendMessage(8);
			} else if (!WifiAdmin.getInstance().isWifiEnabled()) {
				VersionLog.logDebug(getLogTag(), "rh wifi closed");
				sendCodeToUi(100000);
			} else if (this.activeState == this.ssidInRangeState) {
				VersionLog.logDebug(getLogTag(), "rh has ssid in range");
				sendCodeToUi(300000);
			} else {
				VersionLog.logDebug(getLogTag(), "rh no ssid in range");
				sendCodeToUi(200000);
			}
		}
		VersionLog.logDebug(getLogTag(), "rh e");
	}

	@Override
	protected final void handleMessage(Message message) {
		super.handleMessage(message);
	}

	@Override
	final public void onResult(ResultCode result) {
		VersionLog.logDebug(getLogTag(), "cb: " + result.toString());
		sendMessage(result.getCode());
	}

	protected final boolean handleError(String reason, boolean checkInRange,
			boolean checkLogin) {
		// Returns true only when it transitioned, and the range check wins over the login check:
		// checkInRange true with isInRange false goes to noSimState even if login is needed, and
		// both flags false always return false.
		boolean result = true;
		if (checkInRange && (!(isInRange())))
        {
			VersionLog.logDebug(getLogTag(), "errT:" + reason + " -> siminv");
			transitionTo(this.noSimState);
		} else {
			if ((checkLogin) && (needLogin()))
            {
				VersionLog.logDebug(getLogTag(), "errT:" + reason + " -> logins");
				transitionTo(this.needLoginState);
			} else {
				result = false;
			}
		}
		return result;

	}

	@Override
	final public void start() {
		// setInitialState must run before super.start. In the connected case the machine starts in
		// connectedInRangeState and then posts 9 or 8 if the range or login check fails.
		if (WifiPrefs.isConnected() && isConnectedInRange()) {
			setInitialState(this.connectedInRangeState);
			super.start();
			if (!isInRange()) {
				sendMessage(9);
			} else if (needLogin()) {
				sendMessage(8);
			}
		} else if (!isInRange()) {
			setInitialState(this.noSimState);
			super.start();
		} else if (needLogin()) {
			setInitialState(this.needLoginState);
			super.start();
		} else if (!WifiAdmin.getInstance().isWifiEnabled()) {
			setInitialState(this.wifiClosedState);
			super.start();
		} else {
			// With Wi-Fi on, existing scan results pick ssidInRangeState, otherwise normalState.
			if (WifiUtils.hasScanResults()) {
				setInitialState(this.ssidInRangeState);
				super.start();
			} else {
				setInitialState(this.normalState);
				super.start();
			}
		}
	}

	protected abstract boolean needLogin();

	protected abstract boolean isConnectedInRange();

	protected abstract boolean isInRange();

	protected abstract String getLogTag();

	public final void startTimeout() {
		Handler handler = this.getHandler();
		if (handler != null) {
			sendRefreshToUi();
			// Removing any queued 7 first means a repeated call restarts the 60-second timer
			// instead of queuing a second one; nothing happens while getHandler returns null.
			handler.removeMessages(7);
			this.sendMessageDelayed(7, 60000L);
		}
	}

	public final void cancelTask() {
		Handler handler = this.getHandler();
		if (handler != null) {
			// Message 12 goes straight to the Handler, with no delay and no removal of queued
			// messages.
			handler.sendEmptyMessage(12);
		}
	}
}
