/*
 * Static facade over two file-backed RunLogger instances, one for crash entries and one for the
 * runtime log, created at class load and keyed by their path patterns. Until init runs, their
 * configs are disabled, so messages reach only the Android log. init loads LoggerConfig, finds the
 * current process name, optionally installs the crash handler, and then reconfigures both loggers
 * so their file handlers reopen with the new settings. Every level call goes to the runtime
 * logger; only logCrash uses the crash logger.
 */
package com.huawei.cloudwifi.logger;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.huawei.cloudwifi.logger.config.LoggerConfig;
import com.huawei.cloudwifi.logger.crash.CrashHandler;
import com.huawei.cloudwifi.logger.file.LogConfig;
import com.huawei.cloudwifi.logger.file.RunLogger;
import com.huawei.cloudwifi.util2.FileUtils;
import com.huawei.cloudwifi.util2.LogUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CloudLogger {
    /**
     * LogConfig.getFilePath fills {0} with the process name, and %g is the FileHandler generation
     * number, so each process rotates through its own numbered files.
     */
    private static final String runLogPattern = FileUtils.joinPath("CloudWifi", "run_log", "runtime_{0}_%g.log");
    private static final String crashLogPattern = FileUtils.joinPath("CloudWifi", "crash_log", "crash_{0}_%g.log");
    private static final Map<String, AbstractLogger> loggers = new HashMap<String, AbstractLogger>();

    static {
        // 初始化crashLogger
        LogConfig crashLogConfig = new LogConfig(crashLogPattern);
        loggers.put(crashLogPattern, new RunLogger(crashLogConfig));
        // 初始化runLogger
        LogConfig runLogConfig = new LogConfig(runLogPattern);
        loggers.put(runLogPattern, new RunLogger(runLogConfig));
    }

    public synchronized static void flush() {
    }

    /**
     * When the master switch is off, this only loads LoggerConfig and leaves both loggers in their
     * disabled state.
     */
    public synchronized static void init(Context context) {
        LoggerConfig.getInstance().load(context);
        if(LoggerConfig.getInstance().isEnabled()) {
            // 初始化进程名
            String processName = "unknown_process";
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList != null) {
                    for (RunningAppProcessInfo processInfo : processInfoList) {
                        if (processInfo.pid == pid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
            // 安装CrashHanlder
            if (LoggerConfig.getInstance().isPrintToFile()) {
                CrashHandler crashHandler = new CrashHandler();
                crashHandler.install();
            }
            // 初始化JDKLogger
            configure(crashLogPattern, processName);
            configure(runLogPattern, processName);
        }

    }

    /**
     * Only the runtime logger receives the configured level and tag filters, while the crash
     * logger keeps Level.ALL and no filter, so every crash entry is written. reload then closes
     * any open file handler and opens a new one if file output is enabled.
     */
    private static synchronized void configure(String key, String processName) {
        AbstractLogger baseLogger = loggers.get(key);
        if(baseLogger instanceof RunLogger) {
            RunLogger logger = (RunLogger) baseLogger;
            LogConfig config = logger.getConfig();
            if(config != null) {
                config.setProcessName(processName);
                config.setEnabled(LoggerConfig.getInstance().isPrintToFile());
                if(runLogPattern.equals(key)) {
                    config.setLevel(LoggerConfig.getInstance().getLevel());
                    config.setFilters(LoggerConfig.getInstance().getLimitTags());
                }
                logger.reload();
            }
        } else {
            LogUtils2.i("Logger", "initializeJDKLog BaseLogger is not RunLogger. it's name is:" + ((baseLogger == null) ? null : baseLogger.getClass().getName()));
        }
    }

    public static boolean isEnabled() {
        return LoggerConfig.getInstance().isEnabled();
    }

    public static void debug(String defaultTag, Object msg) {
        debug(defaultTag, null, msg);
    }

    public static void debug(String defaultTag, String subTag, Object msg) {
        // Only debug checks the master switch here. info, warn and error always reach the Android
        // log, and their file output depends only on the logger's own enabled state.
        if (LoggerConfig.getInstance().isEnabled()) {
            loggers.get(runLogPattern).debug(defaultTag, subTag, msg);
        }
    }

    public static void info(String defaultTag, String subTag, String msg) {
        info(defaultTag, subTag, (Object) msg);
    }

    public static void info(String defaultTag, String subTag, Object msg) {
        loggers.get(runLogPattern).info(defaultTag, subTag, msg);
    }

    public static void warn(String defaultTag, String subTag, String msg) {
        warn(defaultTag, subTag, (Object) msg);
    }

    public static void warn(String defaultTag, String subTag, Object msg) {
        loggers.get(runLogPattern).warn(defaultTag, subTag, msg);
    }

    public static void error(String defaultTag, String subTag, String msg) {
        // With a String msg and a null throwable, this call resolves to the Object, Throwable
        // overload below.
        error(defaultTag, subTag, msg, null);
    }

    public static void error(String defaultTag, String subTag, Object msg, Throwable t) {
        loggers.get(runLogPattern).error(defaultTag, subTag, msg, t);
    }

    public static void error(String defaultTag, Object msg) {
        error(defaultTag, null, msg, null);
    }

    public static void error(String defaultTag, Object msg, Throwable t) {
        error(defaultTag, null, msg, t);
    }

    public static void logCrash(String defaultTag, Throwable t) {
        // msg is null, so the crash entry reads "null" followed by a newline and the throwable's
        // stack trace.
        loggers.get(crashLogPattern).error(defaultTag, null, null, t);
    }
}
