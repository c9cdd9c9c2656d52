/*
 * Replaces the default uncaught-exception handler and writes each uncaught throwable to the crash
 * log. It then passes the throwable on to the handler that was there before, so normal crash
 * handling still follows.
 */
package com.huawei.cloudwifi.logger.crash;

import com.huawei.cloudwifi.logger.CloudLogger;

import java.lang.Thread.UncaughtExceptionHandler;

final public class CrashHandler implements UncaughtExceptionHandler {
	private UncaughtExceptionHandler previousHandler;

	public final void install() {
		synchronized (CrashHandler.class) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		// A null throwable is neither logged nor forwarded.
		if(throwable != null) {
			CloudLogger.logCrash("CrashException", throwable);
			if(previousHandler != null) {
				previousHandler.uncaughtException(thread, throwable);
			}
		}
	}
}
