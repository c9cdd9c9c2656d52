/*
 * Runs on the thread that RefreshOpManager starts. It rechecks needUpdate and requests operator
 * entries using the current version and the account's login settings. Each entry becomes a
 * language resource record and a stored operator row, and then the server's version is copied into
 * both version slots. The manager's fetching flag is cleared at the end of run so a later refresh
 * can start another task.
 */
package com.huawei.cloudwifi.logic.refreshop;

import com.huawei.cloudwifi.been.AccessEntry;
import com.huawei.cloudwifi.db.res.ResRecord;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.logic.refreshop.db.RefreshOpStore;
import com.huawei.cloudwifi.logic.refreshop.request.RefreshOpParams;
import com.huawei.cloudwifi.logic.refreshop.request.RefreshOpRequest;
import com.huawei.cloudwifi.logic.refreshop.request.RefreshOpResult;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.log.LibLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RefreshOpTask
	implements Runnable {

	final RefreshOpManager manager;

	RefreshOpTask(RefreshOpManager mgr) {
		this.manager = mgr;
	}

	@Override
	public final void run() {
		// Checked again because the versions may change between refresh and the start of this
		// thread; if no update is needed, the run only clears the flag.
		if (RefreshOpManager.needUpdate()) {
			long opVer = ResConfSettings.getOpVersion(true);
			RefreshOpParams params = new RefreshOpParams();
			params.setVer(opVer);
			params.setCondition(AccountConfig.getLoginChannels());
			params.setQueryType(AccountConfig.getProtocolVersion());
			params.setType(AccountConfig.getLoginChannel());
			RefreshOpRequest request = new RefreshOpRequest();
			// Returns null on invalid parameters, an empty response, a missing resultCode or any
			// exception while sending or parsing.
			RefreshOpResult result = request.request(params);
			/* 请求结果检查 */
			if (result != null && "000000".equals(result.getResultCode())) {
				List<AccessEntry> ops = result.getOps();
				boolean saved = true;
				if (ops != null && !ops.isEmpty()) {
					ResRecord[] opRecord = new ResRecord[ops.size()];
					for (int i = 0; i < opRecord.length; i++) {
						AccessEntry ae = ops.get(i);
						ResRecord record = new ResRecord();
						Map<String, String> values = new HashMap();
						record.setKey(ae.getRes().getResKey());
						// The map holds the value for the request's language and the fallback
						// value for the default locale; if both locale keys are equal, the second
						// put replaces the first, leaving only resValueDef.
						values.put(params.getBase().getLang(), ae.getRes().getResValue());
						values.put(AccountConfig.getDefaultLocale(), ae.getRes().getResValueDef());
						record.setValues(values);
						// The numeric resource type is stored as its decimal string, e.g. 3
						// becomes "3".
						record.setType(ae.getRes().getResType() + "");
						CloudLogger.debug("LibV1.0.1", "RefreshOpL", record);
						opRecord[i] = record;
					}
					// Language records are written before the operator rows, and the broadcast
					// goes out after both writes are attempted, even when saveOps reports failure.
					ResLangManager.getInstance().insertOrUpdate(opRecord);
					saved = RefreshOpStore.saveOps(ops);
					BroadcastUtils.sendLocalBroadcast("com.huawei.refresh.ssid");
				}
				// Both versions are stored even when ops is null or empty, which makes them equal
				// and stops needUpdate until one changes. A response without "ver" stores 0. A
				// failed write leaves them, so the update is retried.
				if (saved) {
					ResConfSettings.setOpVersion(result.getVer(), true);
					ResConfSettings.setOpVersion(result.getVer(), false);
				}
			} else {
				// Reached for a null result or any result code other than "000000"; nothing is
				// stored, so the versions stay unequal and the next refresh tries again.
				if (result == null) {
					LibLog.logWithError("RefreshOpL", "err result: res null", null);
				} else {
					LibLog.logWithError("RefreshOpL", "err result:" + result.getResultCode(), null);
				}
			}
		}
		// Reached on every normal return, whether or not an update was needed or succeeded.
		this.manager.fetching.set(false);
	}
}
