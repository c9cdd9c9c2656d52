/*
 * Receives version-check results from the self-update SDK through one shared instance and forwards
 * each one as a message to up to two Handlers, a check handler and a remind handler. Each handler
 * is cleared once it has been sent a result, so it must be set again before the next check to hear
 * about it. A success first stores the version id and a force-update flag through UpdateHelper,
 * then sends message 1 with the version info. Failures send status codes 2, 7 or 8.
 */
package com.huawei.cloudwifi.update.logic.handler;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.thread.AppCheckNewVersionHandler;
import com.huawei.cloudwifi.update.logic.update.UpdateHelper;
import com.huawei.cloudwifi.update.util.UpdateLog;

/**
 * 类说明: 升级版本过程中版本结果判断.
 */
public final class CheckVersionHandler extends AppCheckNewVersionHandler {
	/**
	 * 成员变量: 提示升级Handler.
	 */
	private Handler checkHandler = null;
	
	/**
	 * 成员变量: 提示升级弹出方法的Handler.
	 */
	private Handler remindHandler = null;
	
	private static CheckVersionHandler sInstance = null;
	
	private CheckVersionHandler() {
	}
	
	public static synchronized CheckVersionHandler getInstance() {
		if (sInstance == null) {
			sInstance = new CheckVersionHandler();
		}
		return sInstance;
	}
	
	/**
	 * 设置状态码.
	 * 
	 * @param code int
	 */
	private void sendStatusCode(int code) {
		UpdateLog.info("CheckVersionHandler", "sendMessage code: " + code);
		if (checkHandler != null) {
			checkHandler.sendEmptyMessage(code);
			checkHandler = null;
		}
		if (remindHandler != null) {
			remindHandler.sendEmptyMessage(code);
			remindHandler = null;
		}
	}
	
	/**
	 * 设置升级的Handler.
	 * 
	 * @param handler Handler
	 */
	public final void setCheckHandler(Handler handler) {
		this.checkHandler = handler;
	}
	
	/**
	 * 设置提醒升级的Handler.
	 * 
	 * @param handler Handler
	 */
	public final void setRemindHandler(Handler handler) {
		this.remindHandler = handler;
	}
	
	/**
	 * 版本检测失败时的处理.
	 * 
	 * @param stausCode int
	 */
	@Override
	public final void handleCheckFailed(int stausCode) {
		UpdateLog.info("CheckVersionHandler", "handleCheckFailed stausCode= "
				+ stausCode);
		// Status 0 maps to 2, 1 maps to 7, and 2 and 3 map to 8. Any other status sends nothing
		// and leaves both handlers registered.
		switch (stausCode) {
			case 0:
				// 没有新版本
				sendStatusCode(2);
				break;
			case 1:
				// 网络错误
				sendStatusCode(7);
				break;
			case 2:
			case 3:
				// 检测失败
				sendStatusCode(8);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * 版本检测成功时执行的动作.
	 * 
	 * @param versionInfo AppnewVersionInfo
	 */
	@Override
	public final void handleCheckSuccess(AppNewVersionInfo versionInfo) {
		UpdateLog.info("CheckVersionHandler", "handleCheckSuccess enter...");
		// Null info is reported as status 8, the same code as a failed check, and nothing is
		// stored.
		if (versionInfo == null) {
			sendStatusCode(8);
			return;
		}
		
		UpdateLog.info("CheckVersionHandler", "forceremind is "
				+ versionInfo.FORCEREMIND);
		UpdateHelper.saveValue("versionId", versionInfo.VERSION_ID);
		// The flag is stored as the string 1 only when FORCEREMIND is exactly 1; every other value
		// stores 0.
		if (versionInfo.FORCEREMIND == 1) {
			UpdateHelper.saveValue("forceUpdateFlag", "1");
		} else {
			UpdateHelper.saveValue("forceUpdateFlag", "0");
		}
		if (checkHandler != null) {
			Message msg = checkHandler.obtainMessage(1);
			msg.obj = versionInfo;
			msg.sendToTarget();
			checkHandler = null;
		}
		if (remindHandler != null) {
			Message msg = remindHandler
					.obtainMessage(1);
			msg.obj = versionInfo;
			msg.sendToTarget();
			remindHandler = null;
		}
	}
	
}
