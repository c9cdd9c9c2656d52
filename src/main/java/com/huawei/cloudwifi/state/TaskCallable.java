package com.huawei.cloudwifi.state;

import java.util.concurrent.Callable;

/**
 * Wraps TaskGate.doTask as a Callable so waitForTask can run it with a timeout.
 */
final class TaskCallable implements Callable<TaskResult>{
  
    @Override
    final public TaskResult call() {
      return TaskGate.doTask();
    }
}
