package com.huawei.cloudwifi.util;

import android.content.Context;

import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.util.gps.GPS;

public final class Constants {
    private static GPS gpsHelper;
    static {
        gpsHelper = null;
    }

	/**
	 * 对外发送广播时action的前缀.
	 */
    public static final String WIFI_MGR_ACTION_PREFIX = AccountConfig.getClientPackageName()
            + ".wifiMgr";

    /**
	 * 对外发送消息广播时的action.
	 */
    public static final String MESSAGE_ACTION = AccountConfig.getClientPackageName()
            + ".message";

    
    /**
     * Answer to the update dialog: 0 while it is shown, then noInstall or hasInstall.
     */
    public static final int noInstall = 1;

    public static final int hasInstall = 2;

    private static int isInstall = 0;

    /**
     * True while a version check started by UiUpdateManager is under way.
     */
    public static boolean isCheckVersion = false;

    public static void setIsInstall(int install) {
        isInstall = install;
    }

    public static String getPackageName(final Context context) {
        // Throws NullPointerException for a null context.
        return context.getPackageName();
    }
}
