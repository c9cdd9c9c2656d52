/*
 * Builds one registry, shared by the whole process, that maps a login-channel type to the handler
 * that performs that channel's authentication. The constructor registers a handler only for the
 * types that AccountConfig.getLoginChannels lists. That list is therefore read once, when the
 * singleton is created. Callers then look up a handler by its integer type through getHandler.
 */
package com.huawei.cloudwifi.logic.wifis.auth;

import android.util.Log;

import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.wifis.auth.cmcc.CmccAuthHandler;
import com.huawei.cloudwifi.logic.wifis.ipass.IpassAuthenticator;
import com.huawei.cloudwifi.logic.wifis.removal.WifiRemoveAuth;
import com.huawei.cloudwifi.logic.wifis.telecom.TelecomAuth;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 鉴权管理器
 */
public final class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();
    private Map<String, AuthHandler> handlers;

    private AuthManager() {
        handlers = new HashMap<String, AuthHandler>();
        // Keys are the type number as a string, matching the authInfoType + "" lookup in
        // getHandler. The order of registration has no effect on the HashMap.
        if (isAuthTypeEnabled(1)) {
            handlers.put("1", TelecomAuth.getInstance());
        }
        if (isAuthTypeEnabled(2)) {
            handlers.put("2", new CmccAuthHandler());
        }
        if (isAuthTypeEnabled(4)) {
            handlers.put("4", new WifiRemoveAuth());
        }
        if (isAuthTypeEnabled(3)) {
            handlers.put("3", IpassAuthenticator.getInstance());
        }
    }

    public static synchronized AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Scans the configured channel list in order and returns true at the first element equal to
     * type. An empty list gives false.
     */
    private static boolean isAuthTypeEnabled(int type) {
        List<Integer> list = AccountConfig.getLoginChannels();

        boolean found = false;
        for (Integer i : list) {
            if (i.intValue() == type) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * 获取鉴权处理器
     *
     * @param authInfoType 认证类型
     * @return 鉴权处理器
     */
    public final AuthHandler<AuthResult> getHandler(int authInfoType) {
        WifiUtils.logWithLevel("AUtils", Log.INFO, "authType:".concat(String.valueOf(authInfoType)));
        // Returns null for any type not enabled at construction. For example, getHandler(2) is
        // null when 2 is not among the login channels, so callers must check for null.
        return handlers.get(authInfoType + "");
    }
}
