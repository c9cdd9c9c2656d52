/*
 * Holds one queued task's state and worker thread, and cancels by state: a waiting task leaves the
 * queue, a running one has its thread terminated, and then the task object is told. The queue and
 * the worker set the state and thread through the protected setters.
 */
package com.huawei.cloudwifi.util.task;

public class TaskHandleImpl implements TaskHandle{
	private TaskQueue taskQueue = null;
	private TaskObject taskObject = null;
	private TaskThread taskThread = null;
	private int state = TASK_STATE_INITIALIZE;
	
	protected TaskHandleImpl(TaskQueue taskQueue, TaskObject taskObject){
		this.taskQueue = taskQueue;
		this.taskObject = taskObject;
	}
	@Override
	public boolean cancel() {
		boolean res = true;
		if(taskQueue != null){
			if(taskObject != null){
				taskObject.stopTimeoutTimer();
			}
			switch(state){
				case TASK_STATE_WAITING:
					res = taskQueue.removeTask(this);
					if(taskObject != null){
						taskObject.onCancelTask();
					}
					break;
				case TASK_STATE_RUNNING:
					taskQueue.terminateTaskRunning(taskThread,this);
					if(taskObject != null){
						taskObject.onCancelTask();
					}
					break;
				case TASK_STATE_CANCEL:
					break;
				default :
					res = false;
			}
			// Dropping the task object after any cancel attempt makes later getTaskObject calls
			// return null, so TimeoutTask then does nothing for this handle.
			taskObject = null;
		}else{
			res = false;
		}
		return res;
	}

	@Override
	public int getState() {
		return state;
	}
	
	@Override
	public TaskObject getTaskObject(){
		return taskObject;
	}
	
	protected TaskThread getTaskThread(){
		return taskThread;
	}
	protected void setState(int state){
		this.state = state;
	}
	protected void setTaskThread(TaskThread taskThread){
		this.taskThread = taskThread;
	}
}
