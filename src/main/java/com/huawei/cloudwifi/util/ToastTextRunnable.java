package com.huawei.cloudwifi.util;

/**
 * 类说明: 在主线程显示文本Toast的任务.
 */
final class ToastTextRunnable implements Runnable {
	/**
     * 要显示的文本.
     * 
     */
    final String text;

    ToastTextRunnable(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        // Empty text shows nothing, as in toastShortMsg.
        ToastUtils.toastShortMsg(this.text);
    }
}
