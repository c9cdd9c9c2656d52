package com.huawei.net.http.log;

import android.util.Log;

/**
 * The call sites pass no message; the place of the call is logged.
 */
public final class Logger {
    public static void logError() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        Log.d("HttpLib", stack.length > 3 ? stack[3].toString() : "logError");
    }
}
