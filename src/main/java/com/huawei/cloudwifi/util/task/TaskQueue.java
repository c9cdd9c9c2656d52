package com.huawei.cloudwifi.util.task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Tasks wait here in order and run on up to maxThreadCount TaskThreads. A thread is started when
 * a task arrives and no thread is idle; an idle thread retires after KEEP_ALIVE ms without work.
 */
public class TaskQueue {
	private static final long KEEP_ALIVE = 60000L;
	private final int maxThreadCount;
	private final LinkedList<TaskHandleImpl> tasks = new LinkedList<TaskHandleImpl>();
	private final List<TaskThread> threads = new ArrayList<TaskThread>();
	private int idleCount = 0;

	public TaskQueue(int maxThreadCount) {
		this.maxThreadCount = maxThreadCount;
	}

	public synchronized TaskHandle addTask(TaskObject taskObject) {
		TaskHandleImpl handle = new TaskHandleImpl(this, taskObject);
		taskObject.setTimeoutTask(new TimeoutTask(this, handle));
		handle.setState(TaskHandle.TASK_STATE_WAITING);
		tasks.addLast(handle);
		startThreadIfNeeded();
		notifyAll();
		return handle;
	}

	/**
	 * Waits for the next task and marks it running on thread; null for a terminated thread or once
	 * KEEP_ALIVE passes idle.
	 */
	synchronized TaskHandleImpl obtainTask(TaskThread thread) throws InterruptedException {
		if (thread.isTerminate()) {
			return null;
		}
		if (tasks.isEmpty()) {
			wait(KEEP_ALIVE);
		}
		if (tasks.isEmpty()) {
			return null;
		}
		TaskHandleImpl handle = tasks.removeFirst();
		handle.setTaskThread(thread);
		handle.setState(TaskHandle.TASK_STATE_RUNNING);
		return handle;
	}

	synchronized boolean removeTask(TaskHandleImpl handle) {
		boolean removed = tasks.remove(handle);
		if (removed) {
			handle.setState(TaskHandle.TASK_STATE_CANCEL);
		}
		return removed;
	}

	/**
	 * Interrupts the thread running the task; the thread then exits and a new one takes over the
	 * waiting tasks.
	 */
	synchronized void terminateTaskRunning(TaskThread thread, TaskHandleImpl handle) {
		handle.setState(TaskHandle.TASK_STATE_CANCELRUNNING);
		if (thread != null) {
			thread.setTerminate(true);
			thread.interrupt();
		}
	}

	synchronized void deleteThread(TaskThread thread) {
		threads.remove(thread);
		startThreadIfNeeded();
	}

	synchronized void increaseIdleCount() {
		idleCount++;
	}

	synchronized void decreaseIdleCount() {
		idleCount--;
	}

	synchronized int getThreadCount() {
		return threads.size();
	}

	int getMaxThreadCount() {
		return maxThreadCount;
	}

	private void startThreadIfNeeded() {
		if (!tasks.isEmpty() && idleCount < tasks.size() && threads.size() < maxThreadCount) {
			TaskThread thread = new TaskThread(this);
			threads.add(thread);
			thread.start();
		}
	}
}
