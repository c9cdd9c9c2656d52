/*
 * Thin wrappers over Android logging that prefix every tag with a fixed version label; the error
 * variant logs only the exception's message.
 */
package com.huawei.cloudwifi.util2;

import android.util.Log;

public final class LogUtils2 {
    public static void i(String clsTag, String content) {
        Log.i("LogV1.0.2-" + clsTag, content);
    }

    public static void e(Throwable ex) {
        Log.e ("LogV1.0.2", ex == null ? null : ex.getMessage());
    }
}
