/*
 * Decides whether activity "2001" is online, syncing activities first when they are not synced
 * today. waitForTask runs doTask through TaskCallable on a one-off executor thread and waits at
 * most 60 seconds for it.
 */
package com.huawei.cloudwifi.state;

import android.util.Log;

import com.huawei.cloudwifi.activities.ActivitiesManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class TaskGate
{
  public static TaskResult waitForTask()
  {
    ExecutorService e = Executors.newSingleThreadExecutor();
    TaskResult re = TaskResult.NO;
    Future<TaskResult> f = e.submit(new TaskCallable());
    try
    {
    // Any failure, including the 60-second timeout, leaves the result NO.
    re=f.get(60000L,TimeUnit.MILLISECONDS);
    }
     catch (Exception e2)
    {
      WifiUtils.logWithLevel("AUTIL", Log.ERROR, "canDoTaskForWait e:" + e2.toString());
      re = TaskResult.NO;
    }
    finally
    {
      // shutdown does not interrupt a task that is still running, so a timed-out doTask keeps
      // polling in the background.
      e.shutdown();
    }
    return re;
  }

  static TaskResult doTask()
  {
    if (ActivitiesManager.getInstance().isSyncedToday(AppContext.getContext())){
      boolean flag0 = ActivitiesManager.getInstance().isActivityOnline(AppContext.getContext(), "2001");
      WifiUtils.logWithLevel("AUTIL", Log.DEBUG, "canDoTask0:" + flag0);
      return flag0 ? TaskResult.OK : TaskResult.NO;
       }
    else{
    WifiUtils.logWithLevel("AUTIL", Log.DEBUG, "canDoTask:synActivities");
    ActivitiesManager.getInstance().syncActivities(AppContext.getContext(), false);
    // Polls once a second, at most 30 times, so doTask normally returns within about 30 seconds,
    // inside the 60-second wait; an interrupt ends polling early.
    int j=0;
    try {
       // wait up to 30 seconds for the activity sync to finish
       while (!(ActivitiesManager.getInstance().isSyncedToday(AppContext.getContext())) && j<30) {
       j++;
       Thread.sleep(1000L);
             }
           }
     catch (InterruptedException e) {
       WifiUtils.logWithLevel("AUTIL", Log.ERROR, "canDoTask e:" + e.toString());
           }
    if(ActivitiesManager.getInstance().isSyncedToday(AppContext.getContext())){
      final boolean flag1 = ActivitiesManager.getInstance().isActivityOnline(AppContext.getContext(), "2001");
      WifiUtils.logWithLevel("AUTIL", Log.DEBUG, "canDoTask1:" + flag1);
      return flag1 ? TaskResult.OK : TaskResult.NO;
    }
     // Still not synced after polling, which is reported apart from NO.
     return TaskResult.UPDATE_TIME_OUT;
   } 
  }
}
