/*
 * Holds a string resource id and shows it as a short toast through ToastUtils when run.
 */
package com.huawei.cloudwifi.util;

/**
 * 类说明: 在主线程显示资源文本Toast的任务.
 */
final class ToastResRunnable implements Runnable {
    /**
	 * 要显示的字符串资源ID.
	 * 
	 */
    final int resId;

    /**
	 * 构造函数.
	 * @param resId int
	 * 
	 */
    ToastResRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public void run() {
        ToastUtils.toastShortMsg(this.resId);
    }
}
