/*
 * Receives download callbacks from the self-update SDK through one shared instance and turns them
 * into messages for the UI Handler given to setUiHandler; with no handler set, results reach no
 * one. A completed download is checked by MD5, then its path, size and version code are saved
 * through UpdateHelper, and message 4 carrying the download info is sent to start installation.
 * Failures send 320 or 6. Progress goes out as message 3 unless stopProgressReporting was called
 * after the last setUiHandler. Failure, and success past its early returns, end by calling
 * UpdateState.setEnabled(false).
 */
package com.huawei.cloudwifi.update.logic.handler;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppDownloadInfo;
import com.huawei.android.selfupdate.main.HwSelfUpdate;
import com.huawei.android.selfupdate.thread.AppDownloadHandler;
import com.huawei.android.selfupdate.util.MD5Calculator;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.update.logic.notification.Notifier;
import com.huawei.cloudwifi.update.logic.update.UpdateHelper;
import com.huawei.cloudwifi.update.state.UpdateState;
import com.huawei.cloudwifi.update.util.UpdateLog;

import java.io.File;

/**
 * 类说明: 处理应用下载的成功、失败和下载进度.
 */
public final class ApkDownloadHandler extends AppDownloadHandler {
	/**
	 * 成员变量: 升级SDK升级包下载控制.
	 */
	private HwSelfUpdate selfUpdate = new HwSelfUpdate();
	
	private static ApkDownloadHandler sInstance = null;
	/**
	 * 成员变量: 是否上报下载进度.
	 */
	private boolean progressEnabled = true;
	
	/**
	 * 构造方法.
	 */
	private ApkDownloadHandler() {
	}
	
	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public static synchronized ApkDownloadHandler getInstance() {
		if (sInstance == null) {
			sInstance = new ApkDownloadHandler();
		}
		return sInstance;
	}
	
	/**
	 * 成员变量: 更新界面Handler.
	 */
	private Handler uiHandler;
	
	/**
	 * 发送错误码.
	 * 
	 * @param errCode errCode
	 */
	private void sendErrorCode(int errCode) {
		CloudLogger.info("ApkDownloadHandler", null, "sendMessage errCode: "
				+ errCode);
		if (uiHandler != null) {
			CloudLogger.info("ApkDownloadHandler", null, "uiHandler is not null");
			this.uiHandler.sendEmptyMessage(errCode);
		}
	}
	
	/**
	 * 设置UI界面的Handler.
	 * 
	 * @param handler Handler
	 */
	public final void setUiHandler(Handler handler) {
		this.uiHandler = handler;
		// Registering a handler turns progress reporting back on, undoing an earlier
		// stopProgressReporting.
		progressEnabled = true;
	}
	
	/**
	 * 锁定Handler，禁止上报进度.
	 */
	public final void stopProgressReporting() {
		progressEnabled = false;
	}
	
	/**
	 * 当下载失败时的操作.
	 * 
	 * @param failCode int
	 */
	@Override
	public final void doDownloadFailed(int failCode) {
		UpdateLog.info("ApkDownloadHandler", "downLoad fail code: " + failCode);
		if (selfUpdate != null) {
			selfUpdate.cancelDownloadApp();
		}
		UpdateState.setEnabled(false);
		// Codes 1, 2, 4, 5 and 6 become message 320 and code 3 becomes message 6; any other code
		// sends nothing. The download is cancelled and UpdateState disabled whatever the code.
		switch (failCode) {
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
				// 下载失败
				sendErrorCode(320);
				break;
			case 3:
				// 下载连接断开
				sendErrorCode(6);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 当下载成功时的操作.
	 * 
	 * @param downloadInfo AppDownloadInfo
	 */
	@Override
	public final void doDownloadSuccess(AppDownloadInfo downloadInfo) {
		UpdateLog.info("ApkDownloadHandler", "apkDownloadHandler"
				+ " doDownloadSuccess...");
		if (downloadInfo == null) {
			UpdateLog.error("ApkDownloadHandler", "doDownloadSuccess is null...");
			return;
		}
		// Without a UI handler the method returns here, so the file is not checked, and neither
		// the notification cancel nor setEnabled(false) below runs.
		if (uiHandler == null) {
			return;
		}
		File file = new File(downloadInfo.STORAGEPATH);
		if (!file.exists()) {
			UpdateLog.info("ApkDownloadHandler",
					"file under appStorePath is not exist!");
		} else {
			String newMd5 = MD5Calculator.calculateMD5(downloadInfo.STORAGEPATH);
			// Only a file whose computed MD5 equals the MD5 reported in downloadInfo is recorded
			// and passed on for install; a mismatch reports 320 instead.
			if (downloadInfo.MD5.equals(newMd5)) {
				UpdateLog.info("ApkDownloadHandler", "verify newmd5 success");
				
				UpdateHelper.saveValue("LocalAppPath", downloadInfo.STORAGEPATH);
				UpdateHelper.saveValue("LocalVersionSize",
						downloadInfo.TOTALSIZE + "");
				UpdateHelper.saveValue("LocalVersion", downloadInfo.VERSION_CODE);
				Message msg = new Message();
				// 开始安装
				msg.what = 4;
				msg.obj = downloadInfo;
				uiHandler.sendMessage(msg);
			} else {
				UpdateLog.info("ApkDownloadHandler", "verify newmd5 failed!");
				sendErrorCode(320);
			}
		}
		// Runs for a missing file, an MD5 mismatch and a match alike.
		Notifier.getInstance().cancelNotification(1302);
		UpdateState.setEnabled(false);
	}
	
	/**
	 * 当下载进度改变时的操作.
	 * 
	 * @param downloadInfo AppDownloadInfo
	 */
	@Override
	public final void doInDownloadProgress(AppDownloadInfo downloadInfo) {	
		// Progress is dropped both for null info and while reporting is stopped.
		if (downloadInfo == null || !progressEnabled) {
			UpdateLog.error("ApkDownloadHandler",
					"doInDownloadProgress is null...");
			return;
		}
		long currentProgress = downloadInfo.CURRENTPROGRESS;
		long totalSize = downloadInfo.TOTALSIZE;
		if (uiHandler == null) {
			UpdateLog.error("ApkDownloadHandler",
					"downLoad sendProMessage handler is null");
			return;
		}
		// 进度变化
		Message mes = uiHandler.obtainMessage(3);
		// Message arguments are ints, so the long values are cast: arg1 carries the current
		// progress and arg2 the total size.
		mes.arg1 = (int) currentProgress;
		mes.arg2 = (int) totalSize;
		mes.sendToTarget();
	}
}
