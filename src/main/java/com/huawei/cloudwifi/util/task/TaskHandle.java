package com.huawei.cloudwifi.util.task;

public interface TaskHandle {
	/**
	 * Values returned by getState(); TaskHandleImpl starts every handle in TASK_STATE_INITIALIZE.
	 */
	public static final int TASK_STATE_INITIALIZE = 0x00;
	public static final int TASK_STATE_WAITING = 0x01;
	public static final int TASK_STATE_RUNNING = 0x02;
	public static final int TASK_STATE_FINISHED = 0x03;
	public static final int TASK_STATE_CANCEL = 0x04;
	public static final int TASK_STATE_CANCELRUNNING = 0x05;
	/** Interface:Stop a task */
	public boolean cancel();
	
	/** Interface:Get the current status of the task. Return value: TASK_STATE_xxxxx */
	public int getState();
	
	public TaskObject getTaskObject();
}
