/*
 * Holds one process-wide ShareAppType. loadAppType reads the integer resource "share_apptype"
 * through ResourceUtils and maps it to an enum constant. getAppType returns whatever the last load
 * stored.
 */
package com.huawei.cloudwifi.share;

import android.content.Context;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.share.util.ResourceUtils;

/**
 * 多应用管理能力，管理程序应用所属的类型
 * 
 */
public final class AppTypeManager {
    /**
     * Stays null until loadAppType has run, so getAppType returns null before that.
     */
    private ShareAppType appType;

    private static final AppTypeManager INSTANCE = new AppTypeManager();

    private AppTypeManager() {
    }

    public static AppTypeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 加载程序应用所属的类型
     * 
     * @param context
     */
    public final void loadAppType(final Context context) {
        // 获取配置类型值
        int typeCode = ResourceUtils.getIntegerRes(context,
                "share_apptype");
        CloudLogger.debug("ShareV1.0.1",
                "AppTypeConfig", "ParseAppType typeCode:"
                        + typeCode);
        // 判断取值正确性
        if (typeCode == ShareAppType.HONOR_WLAN.getCode()) {
            // Codes are matched against ShareAppType.getCode: 0 gives HONOR_WLAN, 2 gives HW_WLAN
            // and 1 gives SKYTONE_WLAN.
            appType = ShareAppType.HONOR_WLAN;
        } else if (typeCode == ShareAppType.HW_WLAN.getCode()) {
            appType = ShareAppType.HW_WLAN;
        } else if (typeCode == ShareAppType.SKYTONE_WLAN.getCode()) {
            appType = ShareAppType.SKYTONE_WLAN;
        } else {
            // 默认使用SKYTONE_WLAN类型
            appType = ShareAppType.SKYTONE_WLAN;
            // Reached for any code outside 0 to 2, for example 7. The stored value is the same as
            // the code-1 case, so only this log line tells the two apart.
            CloudLogger
                    .info("ShareV1.0.1",
                            "AppTypeConfig",
                            "ParseAppType failed,Use default type(SKYTONE_WLAN)");
        }
    }

    public final ShareAppType getAppType() {
        return appType;
    }
}
