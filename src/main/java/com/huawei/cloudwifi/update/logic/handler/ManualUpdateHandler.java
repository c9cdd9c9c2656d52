/*
 * Runs on the Looper passed to its constructor and relays version-check codes to a UI Handler
 * under different codes: 1 becomes 900001, 2 becomes 900002, 7 becomes 900005 and 8 becomes
 * 900003. Only msg.what is forwarded, so any obj payload is dropped, and messages are discarded
 * while no UI handler is set.
 */
package com.huawei.cloudwifi.update.logic.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.cloudwifi.update.util.UpdateLog;

/**
 * 类说明: 将版本检测结果转发给界面Handler.
 */
public final class ManualUpdateHandler extends Handler {
	/**
	 * 成员变量: 升级信息的Handler.
	 */
	private Handler uiHandler;
	
	/**
	 * 构造方法.
	 * 
	 * @param looper looper
	 */
	public ManualUpdateHandler(Looper looper) {
		super(looper);
	}
	
	/**
	 * 设置升级信息的Handler.
	 * 
	 * @param handler handler
	 */
	public final void setUiHandler(Handler handler) {
		this.uiHandler = handler;
	}
	
	/**
	 * 消息处理办法.
	 * 
	 * @param msg Message
	 */
	@Override
	public final void handleMessage(Message msg) {
		// The input codes are the values CheckVersionHandler sends; codes not listed are ignored.
		switch (msg.what) {
			case 8:
				UpdateLog.info("ManualUpdateHandler",
						"mSetUIHandler CHECK_VERSION_FAIL");
				if (uiHandler != null) {
					uiHandler.sendEmptyMessage(900003);
				}
				break;
			case 7:
				UpdateLog.info("ManualUpdateHandler",
						"mSetUIHandler CHECK_VERSION_NET_ERROR");
				if (uiHandler != null) {
					uiHandler
							.sendEmptyMessage(900005);
				}
				break;
			case 1:
				UpdateLog.info("ManualUpdateHandler",
						"mSetUIHandler DOWNLOAD_CHECK_SUCCESS");
				if (uiHandler != null) {
					uiHandler.sendEmptyMessage(900001);
				}
				break;
			case 2:
				UpdateLog.info("ManualUpdateHandler",
						"mSetUIHandler DOWNLOAD_NO_NEWVERSION");
				if (uiHandler != null) {
					uiHandler.sendEmptyMessage(900002);
				}
				break;
			default:
				break;
		}
	}
}
