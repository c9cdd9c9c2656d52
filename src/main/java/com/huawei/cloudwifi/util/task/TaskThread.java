/*
 * Worker thread that keeps taking handles from the shared queue and runs each task with its
 * timeout timer started, then marks it finished and reports success. It stops when obtainTask
 * returns null or is interrupted, or when the queue's thread count exceeds its maximum. The
 * queue's idle count is raised on start and after each task, and lowered while a task runs and
 * once on exit.
 */
package com.huawei.cloudwifi.util.task;

import com.huawei.cloudwifi.util.LogUtil;

public class TaskThread extends Thread {
	private static final String TAG = "TaskThread";
	private static int count = 0;
    private TaskQueue taskQueue = null;
    private boolean mIsTerminate = false;
    protected TaskThread(TaskQueue taskQueue){
    	this.taskQueue = taskQueue;
    }
    
    public synchronized boolean isTerminate()
    {
    	return mIsTerminate;
    }
    @Override
	public void run() {
		Thread.currentThread().setName("Task Thread #"+count);
		count++;
		TaskHandleImpl taskHandle = null;
		TaskObject taskObject = null;
		taskQueue.increaseIdleCount();
		do{
			try {
				if(taskQueue.getThreadCount() > taskQueue.getMaxThreadCount()){
					LogUtil.printLog(TAG, "Currently running thread already has more than the maximum number of threads", LogUtil.INFO_LEVEL);
					break;
				}
				taskHandle = taskQueue.obtainTask(this);
				if (taskHandle == null) {
					break;
				}
			} catch (InterruptedException e) {
				LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
				break;
			}
			taskQueue.decreaseIdleCount();
			// Records whether the idle count was already raised for this task, so a
			// RuntimeException thrown from onTaskResponse does not raise it a second time.
			boolean idle = false;
			try {
				// keeps the InterruptedException handler below compilable
				if (false) {
					throw (InterruptedException) null;
				}
				taskObject = taskHandle.getTaskObject();
				if (taskObject != null) {
					taskObject.startTimeoutTimer();
					taskObject.runTask();
					taskHandle.setState(TaskHandle.TASK_STATE_FINISHED);
					taskQueue.increaseIdleCount();
					idle = true;
					taskObject.onTaskResponse(TaskObject.RESPONSE_SUCCESS);
				} else {
					taskQueue.increaseIdleCount();
				}
			} catch (InterruptedException e) {
				LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
				if (isTerminate()) {
					break;
				}
				taskQueue.increaseIdleCount();
			} catch (RuntimeException e) {
				LogUtil.printLog(TAG, e.toString(), LogUtil.ERROR_LEVEL);
				if (!idle) {
					taskQueue.increaseIdleCount();
				}
			}
		}while(true);
		// The thread drops its idle count and then removes itself from the queue before ending.
		taskQueue.decreaseIdleCount();
		taskQueue.deleteThread(this);
	}
	/**
	 * 如果这个变量设置为true，线程在任务被中断时退出；否则继续处理下一个任务。
	 */
	public void setTerminate(boolean v)
	{
		synchronized(this)
		{
			this.mIsTerminate = v;
		}
	}
}
