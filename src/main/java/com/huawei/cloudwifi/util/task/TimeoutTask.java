/*
 * Timer callback that ends one task on timeout: a waiting task is removed from the queue and a
 * running one has its thread terminated, and then the task object gets the matching timeout code;
 * other states, or a cleared task object, do nothing.
 */
package com.huawei.cloudwifi.util.task;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
	private TaskQueue taskQueue = null;
	private TaskHandleImpl taskHandle = null;
	protected TimeoutTask(TaskQueue taskQueue, TaskHandleImpl taskHandle){
		this.taskQueue = taskQueue;
		this.taskHandle = taskHandle;
	}
	@Override
	public void run() {
		if(taskHandle != null && taskQueue != null){
			TaskObject taskObject = taskHandle.getTaskObject();
			if(taskObject == null){
				return;
			}
			switch(taskHandle.getState()){
				case TaskHandle.TASK_STATE_WAITING:
					taskQueue.removeTask(taskHandle);
					taskObject.onTaskResponse(TaskObject.RESPONSE_TIMEOUT_ONRUN);
					break;
					
				case TaskHandle.TASK_STATE_RUNNING:
					taskQueue.terminateTaskRunning(taskHandle.getTaskThread(),taskHandle);
					taskObject.onTaskResponse(TaskObject.RESPONSE_TIMEOUT_RUNNING);
					break;
			}
		}
	}
}
