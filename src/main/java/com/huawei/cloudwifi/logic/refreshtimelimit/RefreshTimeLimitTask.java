/*
 * Runs one policy refresh on a worker thread. It rechecks shouldUpdate, sends the remote version
 * and account id through RefreshTimeLimitRequester, passes a successful reply to the manager's
 * updatePolicies, and clears the manager's updating flag at the end of run.
 */
package com.huawei.cloudwifi.logic.refreshtimelimit;

import com.huawei.cloudwifi.been.ServiceLimit;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.refreshtimelimit.request.RefreshTimeLimitParams;
import com.huawei.cloudwifi.logic.refreshtimelimit.request.RefreshTimeLimitRequester;
import com.huawei.cloudwifi.logic.refreshtimelimit.request.RefreshTimeLimitResponse;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;

import java.util.List;

/** 更新联网时长限制策略的任务 */
final class RefreshTimeLimitTask implements Runnable {

	/** 管理对象 */
	final RefreshTimeLimitManager	manager;

	/** 构造方法 */
	RefreshTimeLimitTask(RefreshTimeLimitManager manager) {
		this.manager = manager;
	}

	@Override
    public final void run() {
        // The check runs again because the version or network can change before this thread runs.
        if (RefreshTimeLimitManager.shouldUpdate()) {
            long remoteLatestVersion = ResConfSettings.getTimeLimitVersion(true);
            RefreshTimeLimitParams params = new RefreshTimeLimitParams();
            params.setVer(remoteLatestVersion);
            params.setAID(AccountPrefs.getAid());
            RefreshTimeLimitRequester req = new RefreshTimeLimitRequester();
            RefreshTimeLimitResponse response = RefreshTimeLimitRequester
                    .request(params);
            // Only result code "000000" counts as success. The version recorded is the one in the
            // response, which is 0 when the reply has no ver.
            if (response != null && "000000".equals(response.getResultCode())) {
            	List<ServiceLimit> tlps = response.getPolicies();
            	manager.updatePolicies(response.getVer(), tlps);
            } else {
                // 请求失败
                CloudLogger.info("LibV1.0.1", "RefreshTimeLimitL",
                        "request failed");
            }
        }
        // 更新完成（可能请求了，也可能没有更新）
        manager.updating.set(false);
    }
}
