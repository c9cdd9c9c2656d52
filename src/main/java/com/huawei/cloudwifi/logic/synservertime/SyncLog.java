/*
 * Static logging wrappers that join tag and message with an arrow and pass them to CloudLogger
 * under fixed module and category names.
 */
package com.huawei.cloudwifi.logic.synservertime;

import com.huawei.cloudwifi.logger.CloudLogger;

public abstract class SyncLog {

    public static void info(String tag, String msg) {
        CloudLogger.debug("LibV1.0.1", "SynSerTimeLog", tag + " -> " + msg);
    }

    public static void debug(String tag, String msg) {
        CloudLogger.info("LibV1.0.1", "SynSerTimeLog", tag + " -> " + msg);
    }
}
