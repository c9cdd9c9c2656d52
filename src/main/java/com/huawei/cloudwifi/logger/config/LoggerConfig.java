/*
 * Process-wide singleton holding logging switches that ResourceUtils reads from app resources by
 * name. load reads them in a nested order: the master switch first, then the file-output and
 * service flags only when it is on, and the tag list and level only when file output is on. Any
 * value that is not read keeps what it held before.
 */
package com.huawei.cloudwifi.logger.config;

import android.content.Context;

import com.huawei.cloudwifi.util2.LogUtils2;
import com.huawei.cloudwifi.util2.ResourceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public final class LoggerConfig {
    private final static String LOG_TAG = "LoggerConfig";

    private static final String LOG_ENABLE = "logger_enable";
    private static final String LOG_PRINT_TO_FILE_ENABLE = "logger_printfile_enable";
    private static final String LOG_PRINT_TO_FILE_LIMIT_TAGS = "logger_printfile_limittags";
    private static final String LOG_PRINT_TO_FILE_LEVEL = "logger_printfile_level";
    private static final String LOG_SERVICE_ENABLE = "logserivce_enable";

    /**
     * These keys are the only accepted level names, and their levels match RunLogger's
     * Android-to-JDK table, so a configured name lines up with what write emits.
     */
    private static final Map<String, Level> levelMap = new HashMap<String, Level>(4);
    private static final LoggerConfig instance = new LoggerConfig();

    static {
        levelMap.put("debug",   Level.FINE);
        levelMap.put("info",    Level.INFO);
        levelMap.put("warning", Level.WARNING);
        levelMap.put("error",   Level.SEVERE);
    }

    public static LoggerConfig getInstance() {
        return instance;
    }

    private boolean enabled;
    private boolean printToFile;
    private String levelName;
    private List<String> limitTags;
    private boolean serviceEnabled;

    private LoggerConfig() {
        // nothing to do
    }

    public final void load(Context context) {
        if(checkContextArg(context)) {
            enabled = ResourceUtils.getBooleanByName(context, LOG_ENABLE);
            if(enabled) { // 如果日志开关总开关打开，则读取相关配置
                printToFile = ResourceUtils.getBooleanByName(context, LOG_PRINT_TO_FILE_ENABLE);
                if(printToFile) {
                    String[] tags = ResourceUtils.getStringArrayByName(context, LOG_PRINT_TO_FILE_LIMIT_TAGS);
                    if(tags != null && tags.length != 0) {
                        // An empty or missing array leaves limitTags as it was (null at first),
                        // and RunLogger treats null as no filtering.
                        limitTags = Arrays.asList(tags);
                    }
                    levelName = ResourceUtils.getStringByName(context, LOG_PRINT_TO_FILE_LEVEL);
                }
                serviceEnabled = ResourceUtils.getBooleanByName(context, LOG_SERVICE_ENABLE);
            }
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isPrintToFile() {
        return printToFile;
    }

    public final List<String> getLimitTags() {
        return limitTags;
    }

    /**
     * "warning" gives WARNING, while null or an unrecognised name such as "warn" falls back to
     * Level.ALL.
     */
    public final Level getLevel() {
        return levelMap.containsKey(levelName) ? levelMap.get(levelName) : Level.ALL;
    }

    private boolean checkContextArg(Context context) {
        // A null context skips loading entirely and leaves every switch unchanged.
        if(context == null) {
            LogUtils2.i(LOG_TAG, "checkContextArg failed");
            return false;
        }
        return true;
    }
}
