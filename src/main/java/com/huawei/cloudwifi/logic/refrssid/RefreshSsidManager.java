/*
 * Starts a background refresh of the SSID list when the remote SSID version differs from the
 * recorded one, and serves list queries straight from SsidDb without a cache. The single instance
 * registers a local receiver for the same two actions as the time-limit manager. requestUpdate
 * claims the updating flag and runs RefreshSsidTask on a new thread, which clears the flag at the
 * end.
 */
package com.huawei.cloudwifi.logic.refrssid;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.refrssid.db.SsidDb;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理SSID列表的更新
 */
public final class RefreshSsidManager {

	/** 单例模式 */
	private static RefreshSsidManager instance = new RefreshSsidManager();

	/** 获取单例对象 */
	public static RefreshSsidManager getInstance() {
		return instance;
	}

	/** 当前是否正在更新中 */
	AtomicBoolean updating = new AtomicBoolean(false);

	/** 从资源列表中是否需要更新SSID列表 */
    static boolean shouldUpdate() {
        // This follows the same rule as the time-limit check, but with the SSID versions. A remote
        // version of 0 skips the Wi-Fi check, any other remote version needs Wi-Fi, and equal
        // remote and local versions mean no update.
        boolean shouldUpdate = false;
        long remoteLatestVersion = ResConfSettings.getSsidVersion(true);
        CloudLogger.info("LibV1.0.1", "RefreshSsidL",
                "sc:" + remoteLatestVersion);
        // 远程新版本为0,可以更新.非0但WIFI环境可以更新
        if (remoteLatestVersion != 0 && !NetworkUtil.isWifi()) {
            CloudLogger.info("LibV1.0.1", "RefreshSsidL",
                    "not wifi");
        } else {
            long cur = ResConfSettings.getSsidVersion(false);
            if (remoteLatestVersion == cur) {

                CloudLogger.info("LibV1.0.1", "RefreshSsidL",
                        "no need update cur:" + remoteLatestVersion);
            } else {
                // 已经下载的版本不同，则更新
                shouldUpdate = true;
            }
        }
        return shouldUpdate;
    }

	/** 私有构造方法 */
	private RefreshSsidManager() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_connect_tserice");
		filter.addAction("resConfigInfoUpdated");
		// Instance field initializers run first, so receiver is already set here.
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(
				receiver, filter);
	}

	/** 接收Service连接成功，以及获得资源列表 */
	private BroadcastReceiver receiver = new RefreshSsidReceiver(this);

	/** 查询SSID列表 */
	public static List<String> getSsidList(int queryType, String type) {
		return SsidDb.getSsidList(queryType, type);
	}

	/** 发起请求去更新，如果满足条件的情况 */
	public final void requestUpdate() {
		if (shouldUpdate()) {
			// Only the caller that flips the flag from false starts a thread.
			if (updating.getAndSet(true)) {
				return;
			}
			Thread t = new Thread(new RefreshSsidTask(this),
					"updateSsidInfo-" + System.currentTimeMillis());
			t.start();
		}
	}
}
