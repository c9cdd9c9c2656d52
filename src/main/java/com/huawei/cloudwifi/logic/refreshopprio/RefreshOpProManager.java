/*
 * Does for operator priority data what RefreshOpManager does for operator data. One instance,
 * built when the class is initialised, registers RefreshOpProReceiver for the same two local
 * broadcast actions. needUpdate compares the two operator priority versions from ResConfSettings.
 * refresh starts a RefreshOpProTask on a new thread when an update is due and no task holds the
 * fetching flag.
 */
package com.huawei.cloudwifi.logic.refreshopprio;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RefreshOpProManager {

	private static RefreshOpProManager instance = new RefreshOpProManager();

	private BroadcastReceiver receiver;
	/**
	 * Package-visible so RefreshOpProTask can clear it when its run ends.
	 */
	AtomicBoolean fetching;

	private RefreshOpProManager() {
		this.fetching = new AtomicBoolean(false);

		this.receiver = new RefreshOpProReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_connect_tserice");
		intentFilter.addAction("resConfigInfoUpdated");
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(this.receiver, intentFilter);
	}

	public static RefreshOpProManager getInstance() {
		return instance;
	}

	/**
	 * A priority version of 0 skips the Wi-Fi check, so a first fetch runs on any network;
	 * otherwise Wi-Fi is needed and the two versions must differ. Example: 4 on mobile data gives
	 * false, 4 on Wi-Fi against 4 gives false, and against 6 gives true.
	 */
	static boolean needUpdate() {
		long ropc = ResConfSettings.getOpPriorityVersion(true);
		CloudLogger.info("LibV1.0.1", "RefreshOpProL",
		                 (Object) ("ropc:" + ropc));
		if (0L != ropc &&
			!NetworkUtil.isWifi()) {
			CloudLogger.info("LibV1.0.1", "RefreshOpProL", (Object) "not wifi");
		} else if (ropc == ResConfSettings.getOpPriorityVersion(false).longValue()) {
			CloudLogger.info("LibV1.0.1", "RefreshOpProL",
			                 (Object) ("no need update cur:" + ropc));
		} else {
			return true;
		}
		return false;
	}

	public final void refresh() {
		// needUpdate runs first so nothing is claimed when no update is due; getAndSet lets only
		// the caller that turns the flag from false to true start the thread.
		if (needUpdate() && !this.fetching.getAndSet(true)) {
			RefreshOpProTask task = new RefreshOpProTask(this);
			new Thread(task, "updateOpPrioInfo-" + System.currentTimeMillis()).start();
		}
	}
}
