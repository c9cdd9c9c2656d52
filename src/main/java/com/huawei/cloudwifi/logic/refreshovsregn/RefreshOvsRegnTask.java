/*
 * Runs one overseas region refresh on the worker thread started by RefreshOvsRegnManager. It
 * rechecks needUpdate and requests changes since the version read with true. On a "000000" reply
 * it writes the regions through OvsRegnDbWriter, broadcasts an SSID refresh, and stores the server
 * version in both slots unless the write failed. It ends by clearing the manager's updating flag
 * so a later refresh can start.
 */
package com.huawei.cloudwifi.logic.refreshovsregn;

import java.util.List;

import com.huawei.cloudwifi.been.RegionInfo;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.refreshovsregn.db.OvsRegnDbWriter;
import com.huawei.cloudwifi.logic.refreshovsregn.request.RefreshOvsRegnParams;
import com.huawei.cloudwifi.logic.refreshovsregn.request.RefreshOvsRegnParser;
import com.huawei.cloudwifi.logic.refreshovsregn.request.RefreshOvsRegnResult;
import com.huawei.cloudwifi.logic.resconf.store.ResConfSettings;
import com.huawei.cloudwifi.util.BroadcastUtils;

/**
 * 海外地区更新任务类
 *
 */
final class RefreshOvsRegnTask implements Runnable {

	final RefreshOvsRegnManager manager;

	RefreshOvsRegnTask(RefreshOvsRegnManager manager) {
		this.manager = manager;
	}

	public final void run() {
		// Rechecked because the versions or network may change between refresh() and this thread
		// running.
		if (RefreshOvsRegnManager.needUpdate()) {
			// fetch data from Service
			long updVer = ResConfSettings.getOverseasRegionVersion(true);
			RefreshOvsRegnParams refreshOvsRegnParams = new RefreshOvsRegnParams();
			refreshOvsRegnParams.setVer(updVer);

			RefreshOvsRegnParser refreshOvsRegnParser = new RefreshOvsRegnParser();
			RefreshOvsRegnResult refreshOvsRegnResult = refreshOvsRegnParser
					.fetch(refreshOvsRegnParams);

			// 处理返回结果
			if (refreshOvsRegnResult != null
					&& "000000".equals(refreshOvsRegnResult.getResultCode())) {
				// The versions are saved unless the write of a non-empty list fails.
				List<RegionInfo> ovsRegns = refreshOvsRegnResult.getOvsRegns();
				// The short-circuit keeps saveOvsRegns from being called on an empty list, where
				// it would return false and block the version update.
				boolean saved = ovsRegns == null || ovsRegns.isEmpty() || OvsRegnDbWriter.saveOvsRegns(ovsRegns);
				// 发出局部广播，更新文件库时，更新SSID
				BroadcastUtils
						.sendLocalBroadcast("com.huawei.refresh.ssid");
				// When the write fails, both versions keep their differing values, so needUpdate
				// still returns true and a later refresh retries.
				if (saved) {
				// 把服务端返回的海外地区库版本号保存在本地
				ResConfSettings.setOverseasRegionVersion(refreshOvsRegnResult.getVer(), true);
				// Writing the same version to both slots makes needUpdate see them as equal until
				// one of them changes.
				ResConfSettings.setOverseasRegionVersion(refreshOvsRegnResult.getVer(), false);
				}
			} else {
				// 更新海外地区库请求失败处理
				CloudLogger.info("LibV1.0.1", "RefreshOvsRegnL", "request failed");
			}
		}
		// Cleared whether or not an update ran, so the next refresh call can start a new task.
		manager.updating.set(false);

		CloudLogger.debug("LibV1.0.1","RefreshOvsRegnL", "updateOvsRegnInfo end");
	}
}
