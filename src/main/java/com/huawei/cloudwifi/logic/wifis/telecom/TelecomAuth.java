/*
 * A singleton auth handler for the CtWifiApi flow, with result code 1. login and logout reset the
 * shared fields and hand the work to LoginThread and LogoutThread. TelecomListener, registered
 * with the api at construction, sets requested, loggedIn and logoutCode from the api's callbacks.
 * Because this happens on other threads, callers must poll these fields rather than read them when
 * login or logout returns.
 */
package com.huawei.cloudwifi.logic.wifis.telecom;

import com.nordetra.api.ctwifi.CtWifiApi;
import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.WifiUtils;

public final class TelecomAuth extends AuthHandler<AuthResult> {
    private static final String TAG = "TSA";
    private static final TelecomAuth instance = new TelecomAuth();
    int logoutCode;
    CtWifiApi api;

    private TelecomAuth() {
        super();
        this.connectTimeout = 40;
        // connectTimeout and pollInterval bound the waits of AuthTask and ConnectionLogic.logout.
        this.pollInterval = 40;
        this.api = new CtWifiApi(AppContext2.getContext(), new TelecomListener(this, (byte) 0));
    }

    public static synchronized TelecomAuth getInstance() {
        return instance;
    }

    @Override
    public final AuthResult createResult() {
        AuthResult result = new AuthResult();
        result.setCode(1);
        return result;
    }

    @Override
    public final boolean supportsType(String authType) {
        return false;
    }

    @Override
    public final void login(AuthRequest request) {
        // requested and message are cleared before the thread starts, so a value from an earlier
        // attempt is not read as this one's.
        this.requested = false;
        try {
            this.message = null;
            LoginThread loginThread = new LoginThread(this, request);
            loginThread.start();
        } catch (Exception e) {
            WifiUtils.logError(TAG, "l", e);
            this.message = "-101";
        }
    }

    @Override
    public final void logout(AuthResult authInfo) {
        // These stay null and 999 until TelecomListener receives a logout code; 101 and 102 set
        // loggedIn.
        this.loggedIn = null;
        this.logoutCode = 999;
        try {
            new LogoutThread(this).start();
        } catch (Exception e) {
            WifiUtils.logError(TAG, "lo e:", e);
        }
    }
}
