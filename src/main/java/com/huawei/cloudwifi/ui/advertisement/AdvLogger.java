/*
 * Static log helpers that put a fixed advertisement prefix on every line. When the first argument
 * is null or empty, the prefix is used alone. Otherwise the first argument is appended after a
 * dash, so logInfo("X", m) is tagged "Advertisement <an> -X". logInfo and logDebug go through
 * CloudLogger under "LibV1.0.1", and logError goes through LibLog with no throwable.
 */
package com.huawei.cloudwifi.ui.advertisement;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.log.LibLog;

public final class AdvLogger
{
    public static void logInfo(String paramString1, String paramString2)
    {
        if (TextUtils.isEmpty(paramString1))
        {
            CloudLogger.debug("LibV1.0.1", "Advertisement <an> ", paramString2);
            return;
        }
        CloudLogger.debug("LibV1.0.1", "Advertisement <an> -" + paramString1, paramString2);
    }

    public static void logDebug(String paramString1, String paramString2)
    {
        if (TextUtils.isEmpty(paramString1))
        {
            CloudLogger.info("LibV1.0.1", "Advertisement <an> ", (Object) paramString2);
            return;
        }
        CloudLogger.info("LibV1.0.1", "Advertisement <an> -" + paramString1, (Object) paramString2);
    }

    public static void logError(String paramString1, String paramString2)
    {
        if (TextUtils.isEmpty(paramString1))
        {
            LibLog.logWithError("Advertisement <an> ", paramString2, null);
            return;
        }
        LibLog.logWithError("Advertisement <an> -" + paramString1, paramString2, null);
    }
}
