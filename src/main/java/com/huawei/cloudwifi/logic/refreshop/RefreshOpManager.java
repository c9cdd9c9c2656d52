/*
 * Keeps one process-wide instance that registers a receiver for two local broadcast actions and,
 * through refresh, starts a background fetch of operator data when the stored versions call for
 * it. needUpdate compares the two operator versions kept by ResConfSettings. The fetching flag
 * lets at most one RefreshOpTask run at a time, and the task clears it when its run ends.
 */
package com.huawei.cloudwifi.logic.refreshop;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RefreshOpManager {

	/**
	 * Built when the class is first initialised, which also happens on the first call to
	 * needUpdate, so the receiver is registered with AppContext's context at that moment.
	 */
	private static RefreshOpManager instance = new RefreshOpManager();

	private BroadcastReceiver receiver;
	/**
	 * Package-visible so RefreshOpTask can reset it; it is true while a fetch thread is claimed or
	 * running.
	 */
	AtomicBoolean fetching;

	private RefreshOpManager() {
		fetching = new AtomicBoolean(false);
		this.receiver = new RefreshOpReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_connect_tserice");
		intentFilter.addAction("resConfigInfoUpdated");
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(this.receiver, intentFilter);
	}

	public static RefreshOpManager getInstance() {
		return instance;
	}

	/**
	 * A version of 0 skips the Wi-Fi check, so a first fetch can run on any network; any other
	 * version needs Wi-Fi and must differ from the second stored version. Example: roc 0 with
	 * second 5 gives true off Wi-Fi; roc 7 on Wi-Fi with second 7 gives false, and with second 9
	 * gives true.
	 */
	static boolean needUpdate() {
		long roc = ResConfSettings.getOpVersion(true);
		CloudLogger.info("LibV1.0.1", "RefreshOpL", (Object) ("roc:" + roc));

		if (0L != roc &&
			!NetworkUtil.isWifi()) {
			CloudLogger.info("LibV1.0.1", "RefreshOpL", (Object) "not wifi");
		} else if (roc == ResConfSettings.getOpVersion(false).longValue()) {
			CloudLogger.info("LibV1.0.1", "RefreshOpL",
			                 (Object) ("no need update cur:" + roc));
		} else {
			return true;
		}
		return false;
	}

	public final void refresh() {
		// needUpdate runs first so a call that needs nothing never claims the flag; getAndSet
		// returns the old value, so only the caller that turns it from false to true starts a
		// thread, and concurrent calls return at once.
		if (needUpdate() && !this.fetching.getAndSet(true)) {
			RefreshOpTask task = new RefreshOpTask(this);
			new Thread(task, "updatOpInfo-" + System.currentTimeMillis()).start();
		}
	}

}
