/*
 * Callbacks a queued task implements: its work, a result code (success or one of two timeouts),
 * cancellation, and its own timeout timer.
 */
package com.huawei.cloudwifi.util.task;

import java.util.TimerTask;

public interface TaskObject {
	public static final int RESPONSE_SUCCESS = 0;
	public static final int RESPONSE_TIMEOUT_ONRUN = 1;
	public static final int RESPONSE_TIMEOUT_RUNNING = 2;
	public void runTask();
	public void onTaskResponse(int result);
	public void onCancelTask();
	public void setTimeoutTask(TimerTask timeoutTask);
	public void startTimeoutTimer();
	public void stopTimeoutTimer();
}
