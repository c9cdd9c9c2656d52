/*
 * Process-wide pool of five fixed worker threads that runs the image download tasks. Tasks beyond
 * five wait in the executor's unbounded queue. release shuts the pool down for good: the singleton
 * keeps the shut-down executor, so later execute calls are rejected with
 * RejectedExecutionException, which execute catches and logs.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolManager
{
    private static ThreadPoolManager instance = null;
    private ExecutorService executor = null;

    private ThreadPoolManager()
    {
        AdvLogger.logInfo("ImageViewThreadPoolMgr", "ImageViewThreadPoolMgr init threadPoolExecutor...");
        this.executor = Executors.newFixedThreadPool(5);
    }

    public static synchronized ThreadPoolManager getInstance()
    {
        ThreadPoolManager localThreadPoolManager;
        try
        {
            if (instance == null)
                instance = new ThreadPoolManager();
            localThreadPoolManager = instance;
            return localThreadPoolManager;
        }
        finally
        {
        }
    }

    /**
     * True only after release has been called and every queued task has finished; false before
     * release or while tasks remain.
     */
    public final boolean isPoolOver()
    {
        boolean bool = false;
        if (this.executor != null)
            bool = this.executor.isTerminated();
        AdvLogger.logInfo("ImageViewThreadPoolMgr", "isThreadPoolOver: " + bool);
        return bool;
    }

    public final void execute(Runnable paramRunnable)
    {
        AdvLogger.logInfo("ImageViewThreadPoolMgr", "threadPoolExecute enter...");
        try
        {
            if (this.executor != null)
                this.executor.execute(paramRunnable);
        }
        catch (Exception localException)
        {
            AdvLogger.logError("ImageViewThreadPoolMgr", "threadPool execute err: " + localException.getMessage());
        }
    }

    public final void release()
    {
        AdvLogger.logInfo("ImageViewThreadPoolMgr", "threadPoolRelease enter...");
        // shutdown lets tasks already queued run to completion and interrupts none of them.
        if ((this.executor != null) && (!this.executor.isShutdown()))
            this.executor.shutdown();
    }
}
