/*
 * Singleton that decides when the overseas region library needs refreshing and starts at most one
 * background RefreshOvsRegnTask at a time. Its constructor registers RefreshOvsRegnReceiver for
 * two local broadcasts. needUpdate compares the two stored overseas region versions and requires
 * Wi-Fi except on the first run. refresh sets the updating flag, and the task clears it when it
 * finishes.
 */
package com.huawei.cloudwifi.logic.refreshovsregn;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 海外地区更新类
 *
 */
public final class RefreshOvsRegnManager {
	/**
	 * Eager creation means the constructor, and with it AppContext.getContext(), runs when the
	 * class is first loaded.
	 */
	private static RefreshOvsRegnManager instance = new RefreshOvsRegnManager();
	/** 线程锁更新 */
	AtomicBoolean updating = new AtomicBoolean(false);
	
	/**
	 * 监听连接Service服务及配置信息更新
	 */
	private BroadcastReceiver receiver = new RefreshOvsRegnReceiver(this);

	/**
	 * RefreshOvsRegnManager实例
	 * 
	 * @return
	 */
	public static RefreshOvsRegnManager getInstance() {
		return instance;
	}

	/**
	 * constructor
	 */
	private RefreshOvsRegnManager() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_connect_tserice");
		intentFilter.addAction("resConfigInfoUpdated");
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver,
				intentFilter);
	}

	/**
	 * 判断海外地区是否需要更新
	 * 
	 * @return ture 需要 false 不需要
	 */
	static boolean needUpdate() {
		// 海外地区库版本号
		long localVer = ResConfSettings.getOverseasRegionVersion(true);
		// The value read with true is the one RefreshOvsRegnTask later sends as the request
		// version.
		CloudLogger.info("LibV1.0.1","RefreshOvsRegnL", "roc:"+localVer);
		// 首次必须更新；非首次，必须wifi环境下进行更新
		if (localVer != 0 && !NetworkUtil.isWifi()) {
			CloudLogger.info("LibV1.0.1","RefreshOvsRegnL", "not wifi");
		} else {
			// 比较是否需要更新文件库
			Long currentVer = ResConfSettings.getOverseasRegionVersion(false);
			// localVer is a long and currentVer a Long, so != unboxes currentVer and compares
			// values. For example, 0 against 5 gives true and an update starts.
			boolean res = localVer != currentVer;
			if (!res) {
				CloudLogger.info("LibV1.0.1","RefreshOvsRegnL", "no need update cur:"
						+ localVer);
			}
			return res;
		}
		// Reached only off Wi-Fi when the local version is non-zero, which defers the refresh.
		return false;
	}

	/**
	 * 开始更新
	 */
	public void refresh() {
		// Checking before the flag means no thread starts when nothing changed. The task checks
		// again once it runs.
		if (!needUpdate()) {
            return;
        }
		// 线程锁判断，防止重复更新，保证原子性。
		if (!updating.getAndSet(true)) {
			// getAndSet returned false only for the caller that flipped the flag, so concurrent
			// refresh calls start a single thread.
			CloudLogger.debug("LibV1.0.1","RefreshOvsRegnL", "updateOvsRegnInfo begin");
			RefreshOvsRegnTask t = new RefreshOvsRegnTask(this);
			new Thread(t, "updateOvsRegnInfo-" + System.currentTimeMillis()).start();
		}
	}
}
