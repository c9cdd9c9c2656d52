/*
 * Lazily created single holder of the Baidu map manager. initEngineManager builds the manager on
 * its first call and runs init on every call, passing a listener that only logs network and
 * key-permission results. A false init result is logged and shows a short map-error toast, and any
 * exception is logged without being rethrown.
 */
package com.huawei.cloudwifi.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.util.LogUtil;

/**
 * 
 * map engine
 * 
 */
public class BaiduEngineManager {

	private static final String TAG = "BaiduEngineManager";

	public BMapManager mBMapManager = null;

	private static BaiduEngineManager instance = null;

	private BaiduEngineManager() {

	}

	public static BaiduEngineManager getInstance() {
		if (instance == null) {
			instance = new BaiduEngineManager();
		}
		return instance;
	}

	/**
	 * initialize the map engine
	 * 
	 * @param context
	 */
	public void initEngineManager(Context context) {
		LogUtil.printInfoLog(TAG, "initEngineManager");
		// Later calls reuse the manager built with the first context and only run init again.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// map engine callback
		try {
			boolean isSuccess = mBMapManager.init(new MyGeneralListener());
			if (!isSuccess) {
				LogUtil.printErrorLog(TAG, "初始化百度地图key失败");
				Toast.makeText(
						context,
						context.getResources().getString(R.string.map_error),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			LogUtil.printErrorLog(TAG, "baidu init strKey");
		}
	}

	/**
	 * map engine callback
	 */
	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Codes 2 and 3 each get their own log message; any other code is ignored.
			if (iError == 2) {
				LogUtil.printErrorLog(TAG, "您的网络出错啦！");
			} else if (iError == 3) {
				LogUtil.printErrorLog(TAG, "输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				LogUtil.printErrorLog(TAG,
						"请输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError);
			} else {
				LogUtil.printInfoLog(TAG, "key认证成功");
			}
		}
	}
}
