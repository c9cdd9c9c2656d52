/*
 * Keeps the per-service connection time limit policies in memory and in TimeLimitStore, and starts
 * a background refresh when the remote policy version differs from the recorded one. The single
 * instance is built when the class loads and registers a local broadcast receiver for two actions.
 * requestUpdate claims the updating flag and runs a RefreshTimeLimitTask on a new thread, which
 * calls updatePolicies and then clears the flag. getPolicy and updatePolicies are synchronized on
 * the instance and share the policies map.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.cloudwifi.been.ServiceLimit;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.refreshtimelimit.storage.TimeLimitStore;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 管理联网时长限制策略的更新
 */
public final class RefreshTimeLimitManager {

	/** 单例模式 */
	private static RefreshTimeLimitManager instance = new RefreshTimeLimitManager();

	/** 获取单例对象 */
	public static RefreshTimeLimitManager getInstance() {
		return instance;
	}

	/** 当前是否正在更新中 */
	AtomicBoolean updating = new AtomicBoolean(false);

	/** 管理策略，key是serviceType */
	private Map<String, ServiceLimit> policies;

	/** 从资源列表中是否需要更新联网时长限制策略 */
    static boolean shouldUpdate() {
        // The value read with true is used as the remote version and the value read with false as
        // the local one. A remote version of 0 skips the Wi-Fi check, and any other remote version
        // needs Wi-Fi. Example: remote 6 and local 5 on Wi-Fi gives true, remote 6 on mobile data
        // gives false, and remote 5 with local 5 gives false.
        boolean shouldUpdate = false;
        long remoteLatestVersion = ResConfSettings.getTimeLimitVersion(true);
        CloudLogger.info("LibV1.0.1", "RefreshTimeLimitL",
                "rtc:" + remoteLatestVersion);
        // 远程新版本为0,可以更新.非0但WIFI环境可以更新
        if (remoteLatestVersion != 0 && !NetworkUtil.isWifi()) {
            CloudLogger.info("LibV1.0.1", "RefreshTimeLimitL",
                    "not wifi");
        } else {
            long cur = ResConfSettings.getTimeLimitVersion(false);
            if (remoteLatestVersion == cur) {
                CloudLogger.info("LibV1.0.1", "RefreshTimeLimitL",
                        "no need update cur:" + remoteLatestVersion);
            } else {
                // 已经下载的版本不同，则更新
                shouldUpdate = true;
            }
        }
        return shouldUpdate;
    }

	/** 私有构造方法 */
	private RefreshTimeLimitManager() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_connect_tserice");
		filter.addAction("resConfigInfoUpdated");
		// Instance field initializers run before this body, so receiver is already built here.
		LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(
				receiver, filter);
	}

	/** 接收Service连接成功，以及获得资源列表 */
	private BroadcastReceiver receiver = new RefreshTimeLimitReceiver(this);

	/** 返回serType对应的联网限制策略信息 */
	public final synchronized ServiceLimit getPolicy(String serType) {
		// The map is loaded from the store on the first call. If the store returns null, the map
		// stays empty but non-null, so the store is not queried again.
		if (policies == null) {
			policies = new HashMap<String, ServiceLimit>();
			List<ServiceLimit> lks = TimeLimitStore.queryPolicies();
			if (lks != null) {
				for (ServiceLimit l : lks) {
					// Keys are the decimal text of the type, so type 3 is found with "3".
					policies.put("" + l.getSerType(), l);
				}
			}
		}
		return policies.get(serType);
	}

	/** 更新联网限制策略，ver为新版本号，tlps为新版本对应的策略 */
	public final synchronized void updatePolicies(long ver, List<ServiceLimit> tlps) {
		// A null or empty list keeps the stored and in-memory policies. The version is still
		// recorded below, so the same version is not requested again; a failed write leaves it.
		boolean saved = true;
		if (tlps != null && !tlps.isEmpty()) {
			// 保存
			saved = TimeLimitStore.savePolicies(tlps);
			// 更新map内的数据
			if (policies == null) {
				policies = new HashMap<String, ServiceLimit>();
			} else {
				// The map is cleared rather than merged, so a type missing from the new list loses
				// its policy.
				policies.clear();
			}
			for (ServiceLimit l : tlps) {
				policies.put("" + l.getSerType(), l);
			}
		}
		// 设置更新版本号
		if (saved) {
			ResConfSettings.setTimeLimitVersion(ver, true);
			ResConfSettings.setTimeLimitVersion(ver, false);
		}
	}

	/** 发起请求去更新，如果满足条件的情况 */
	public final void requestUpdate() {
		if (shouldUpdate()) {
			// Only the caller that flips the flag from false starts a task; the task clears the
			// flag when it ends.
			if (updating.getAndSet(true)) {
				return;
			}
			Thread t = new Thread(new RefreshTimeLimitTask(this),
					"updateTimeLimitInfo-" + System.currentTimeMillis());
			t.start();
		}
	}
}
