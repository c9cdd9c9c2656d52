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

    
    public static String getPackageName(final Context context) {
        // Throws NullPointerException for a null context.
        return context.getPackageName();
    }
}
