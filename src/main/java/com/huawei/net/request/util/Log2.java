package com.huawei.net.request.util;

import android.util.Log;

/**
 * The call sites pass no message; the place of the call is logged.
 */
public final class Log2 {
    public static void log() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        Log.d("HttpLib", stack.length > 3 ? stack[3].toString() : "log");
    }
}
