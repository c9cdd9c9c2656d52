/*
 * Forwards error logs to CloudLogger under a fixed library version label.
 */
package com.huawei.cloudwifi.util.log;

import com.huawei.cloudwifi.logger.CloudLogger;

/**
 * 工具类日志
 */
public final class LibLog {

    public static void logWithError(final String tag, final Object msg, final Throwable e) {
        CloudLogger.error("LibV1.0.1", tag, msg, e);
    }

}
