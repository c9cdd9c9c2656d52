/*
 * Runs on the thread that RefreshOpProManager starts. It rechecks needUpdate and fetches operator
 * priority entries for the current priority version and the account's login settings. It writes
 * them with OpPrioDbWriter, broadcasts, and copies the server's version into both priority version
 * slots. The manager's fetching flag is cleared at the end of run so a later refresh can start a
 * new task.
 */
package com.huawei.cloudwifi.logic.refreshopprio;

import java.util.List;

import com.huawei.cloudwifi.been.OperationInfo;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.refreshopprio.db.OpPrioDbWriter;
import com.huawei.cloudwifi.logic.refreshopprio.request.RefreshOpProParams;
import com.huawei.cloudwifi.logic.refreshopprio.request.RefreshOpProParser;
import com.huawei.cloudwifi.logic.refreshopprio.request.RefreshOpProResult;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.BroadcastUtils;

final class RefreshOpProTask
	implements Runnable {

	final RefreshOpProManager manager;

	RefreshOpProTask(RefreshOpProManager mgr) {
		this.manager = mgr;
	}

	@Override
	public final void run() {
		/* 1.检查是否需要更新 */
		if (RefreshOpProManager.needUpdate()) {
			/* 2.查询 */
			long ropc = ResConfSettings.getOpPriorityVersion(true);

			RefreshOpProParams refreshOpProParams = new RefreshOpProParams();
			refreshOpProParams.setVer(Long.valueOf(ropc));
			refreshOpProParams.setCondition(AccountConfig.getLoginChannels());
			refreshOpProParams.setQueryType(AccountConfig.getProtocolVersion());
			refreshOpProParams.setType(AccountConfig.getLoginChannel());

			RefreshOpProParser refreshOpProParser = new RefreshOpProParser();
			// A null result or a result code other than "000000" is only logged; the versions stay
			// as they were, so the next refresh asks again.
			RefreshOpProResult refreshOpProResult = refreshOpProParser.fetch(refreshOpProParams);

			if (refreshOpProResult != null && "000000".equals(refreshOpProResult.getResultCode())) {
				/* 3.落库 */
				// A failed write of a non-empty list leaves the versions, so the update is retried.
				List<OperationInfo> opPrs = refreshOpProResult.getOpPrs();
				// The || short-circuits, so the writer is called only for a non-empty list; a null
				// or empty list counts as saved and still advances both versions.
				boolean saved = opPrs == null || opPrs.isEmpty() || OpPrioDbWriter.saveOpPrios(opPrs);
				// Unlike in RefreshOpTask, the broadcast goes out on every successful reply, even
				// when the list was empty or the write failed.
				BroadcastUtils.sendLocalBroadcast("com.huawei.refresh.ssid");
				/* 4.更新版本号 */
				if (saved) {
					ResConfSettings.setOpPriorityVersion(Long.valueOf(refreshOpProResult.getVer()), true);
					ResConfSettings.setOpPriorityVersion(Long.valueOf(refreshOpProResult.getVer()), false);
				}
			} else {
				CloudLogger.info("LibV1.0.1", "RefreshOpProL", (Object) "request failed");
			}
		}
		this.manager.fetching.set(false);
	}
}
