/*
 * An auth handler with result code 4. Its logout removes the currently connected Wi-Fi network
 * from the saved configurations and sets loggedIn true right away without waiting for any
 * callback. Its login does no portal work: it sets message "0" when isOnlineWithSsid confirms the
 * SSID is reachable and "-1" otherwise, running that server round trip on the calling thread.
 * supportsType always returns false.
 */
package com.huawei.cloudwifi.logic.wifis.removal;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.util.AppContext2;

public final class WifiRemoveAuth extends AuthHandler<AuthResult> {
    @Override
    public final AuthResult createResult() {
        AuthResult result = new AuthResult();
        result.setCode(4);
        return result;
    }

    @Override
    public final boolean supportsType(String authType) {
        return false;
    }

    @Override
    public final void logout(AuthResult authInfo) {
        int conId = WifiAdmin.getInstance().getConnectionInfo().getNetworkId();
        WifiManager wm = (WifiManager) AppContext2.getContext().getSystemService(Context.WIFI_SERVICE);
        wm.removeNetwork(conId);
        wm.saveConfiguration();
        this.loggedIn = true;
    }

    @Override
    public final void login(AuthRequest request) {
        if (ConnectionLogic.isOnlineWithSsid(request.getSsid())) {
            this.message = "0";
            return;
        }
        this.message = "-1";
    }
}
