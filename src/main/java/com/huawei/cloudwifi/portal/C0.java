/*
 * Stateless static helpers: f1 returns whatever CommonUtils2.getImei gives, and f2 forwards a log
 * line to CloudLogger at a numeric level.
 */
package com.huawei.cloudwifi.portal;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.CommonUtils2;

public final class C0
{
    private C0()
    {

    }

    public static String f1()
    {
        return CommonUtils2.getImei();
    }

    public static void f2(int level, String tag, String message, String caller)
    {
        // Levels 0 to 3 map to debug, info, warn and error; any other level, such as 4 or -1, is
        // dropped without logging.
        switch (level) {
            case 0: {
                CloudLogger.debug(tag, message, caller);
                break;
            }
            case 1: {
                CloudLogger.info(tag, message, caller);
                break;
            }
            case 2: {
                CloudLogger.warn(tag, message, caller);
                break;
            }
            case 3: {
                CloudLogger.error(tag, message, caller);
                break;
            }
        }
    }
}
