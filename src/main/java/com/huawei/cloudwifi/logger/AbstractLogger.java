/*
 * Each public level method turns its message into a string, and printLog passes it through the
 * Sanitizer. It prints the result to the Android log under the joined tag, then hands the same
 * sanitized text to the subclass's write, so both outputs carry identical content. The level
 * methods are final, so subclasses only decide where write sends the text.
 */
package com.huawei.cloudwifi.logger;

import android.util.Log;

import com.huawei.cloudwifi.sanitize.Sanitizer;

public abstract class AbstractLogger {
    /**
     * A null msg is written as "null". The throwable is appended with its stack trace.
     */
    private static String buildMessage(Object msg, Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        return sb.toString();
    }

    /**
     * Adds a dash only when both parts are present. ("Net","Scan") gives "Net-Scan", (null,"Scan")
     * or ("","Scan") gives "Scan", ("Net",null) gives "Net", and two nulls give an empty string.
     */
    protected static String joinTag(String tag, String subTag) {
        StringBuilder sb = new StringBuilder();
        if (tag != null) {
            sb.append(tag);
        }
        if (sb.length() > 0) {
            if (subTag != null) {
                sb.append("-");
            }
        }
        if(subTag != null) {
            sb.append(subTag);
        }
        return sb.toString();
    }

    protected abstract void write(int level, String tag, String subTag, String msg);

    private void printLog(int level, String tag, String subTag, String msg) {
        String fixedMsg = Sanitizer.getInstance().sanitize(msg);
        Log.println(level, joinTag(tag, subTag), fixedMsg);
        write(level, tag, subTag, fixedMsg);
    }

    public final void debug(String tag, String subTag, Object msg) {
        printLog(Log.DEBUG, tag, subTag, String.valueOf(msg));
    }

    public final void error(String tag, String subTag, Object msg, Throwable t) {
        printLog(Log.ERROR, tag, subTag, buildMessage(msg, t));
    }

    public final void info(String tag, String subTag, Object msg) {
        printLog(Log.INFO, tag, subTag, buildMessage(msg, null));
    }

    public final void warn(String tag, String subTag, Object msg) {
        printLog(Log.WARN, tag, subTag, buildMessage(msg, null));
    }
}
