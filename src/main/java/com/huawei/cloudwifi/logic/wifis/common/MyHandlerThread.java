package com.huawei.cloudwifi.logic.wifis.common;

import android.os.HandlerThread;

public class MyHandlerThread extends HandlerThread {
	private Runnable businessrun;

	public MyHandlerThread(String name, Runnable businessrun) {
		super(name);
		this.businessrun = businessrun;
	}

	@Override
	protected void onLooperPrepared() {
		if (businessrun != null) {
			// The task runs on this thread before the looper starts handling messages; a null task
			// is skipped.
			businessrun.run();
		}
	}
}
