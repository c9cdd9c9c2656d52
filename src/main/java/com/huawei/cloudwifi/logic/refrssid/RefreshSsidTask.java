/*
 * Runs one SSID list refresh. It rechecks shouldUpdate and builds parameters from the remote
 * version and AccountConfig values. A non-empty result is saved to SsidDb and announced with a
 * local broadcast, and the response version is recorded once saving succeeds. The manager's
 * updating flag is cleared at the end of run.
 */
package com.huawei.cloudwifi.logic.refrssid;

import com.huawei.cloudwifi.been.SsidInfo;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.refrssid.db.SsidDb;
import com.huawei.cloudwifi.logic.refrssid.request.RefreshSsidParams;
import com.huawei.cloudwifi.logic.refrssid.request.RefreshSsidRequest;
import com.huawei.cloudwifi.logic.refrssid.request.RefreshSsidResult;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.BroadcastUtils;

import java.util.List;

/** 更新SSID列表的任务 */
final class RefreshSsidTask implements Runnable {

	/** 管理对象 */
	final RefreshSsidManager	manager;

	/** 构造方法 */
	RefreshSsidTask(RefreshSsidManager manager) {
		this.manager = manager;
	}

	@Override
    public final void run() {
        // The check runs again because the version or network can change before this thread runs.
        if (RefreshSsidManager.shouldUpdate()) {
            CloudLogger.info("LibV1.0.1", "RefreshSsidL",
                    "ssidupt begin");
            long remoteLatestVersion = ResConfSettings.getSsidVersion(true);
            RefreshSsidParams params = new RefreshSsidParams();
            params.setVer(remoteLatestVersion);
            params.setCondition(AccountConfig.getLoginChannels());
            params.setQueryType(AccountConfig.getProtocolVersion());
            params.setType(AccountConfig.getLoginChannel());
            RefreshSsidRequest req = new RefreshSsidRequest();
            RefreshSsidResult response = RefreshSsidRequest
                    .requestRefreshSsid(params);
            if (response != null
                    && "000000".equals(response
                            .getResultCode())) {
                List<SsidInfo> l = response.getSsids();
                boolean saved = true;
                // A null or empty list leaves saved true, so the version is still recorded and
                // that version is not requested again. No broadcast is sent in that case.
                if (l != null && !l.isEmpty()) {
                    // 更新成功，保存最新ssid，并且发送广播
                    saved = SsidDb.saveSsidList(l);
                    // The broadcast goes out after the save, whatever the save returned.
                    BroadcastUtils.sendLocalBroadcast("com.huawei.refresh.ssid");
                }
                // A failed save keeps both stored versions, so the next shouldUpdate check still
                // sees them differ and a later request retries.
                if (saved) {
                    ResConfSettings.setSsidVersion(response.getVer(), true);
                    ResConfSettings.setSsidVersion(response.getVer(), false);
                }
            } else {
                // 请求失败
                CloudLogger.info("LibV1.0.1", "RefreshSsidL",
                        "request failed");
            }
            CloudLogger.info("LibV1.0.1", "RefreshSsidL", "ssidupt end");
        }
        // 更新完成（可能请求了，也可能没有更新）
        manager.updating.set(false);
	}
}
