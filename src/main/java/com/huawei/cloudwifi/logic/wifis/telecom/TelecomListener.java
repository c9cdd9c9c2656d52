/*
 * Receives CtWifiApi status callbacks for one TelecomAuth and writes the results into its fields.
 * A login state above 1 sets requested. Logout code 101 sets loggedIn true and clears the current
 * SSID's stored record, code 102 sets it false, and every logout code is kept in logoutCode for
 * LogoutThread's log line. The other callbacks do nothing.
 */
package com.huawei.cloudwifi.logic.wifis.telecom;

import com.nordetra.api.ctwifi.CtWifiApi;
import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;

final class TelecomListener implements CtWifiApi.IDialerListener {
    final TelecomAuth owner;

    private TelecomListener(TelecomAuth owner) {
        this.owner = owner;
    }

    TelecomListener(TelecomAuth telecomAuth, byte b) {
        this(telecomAuth);
    }

    @Override
    public final void onLoginStatusMessage(int code, int state, int extra) {
        if (state > 1) {
            this.owner.requested = true;
        }
    }

    public final void onLogoutStatusMessage(int code) {
        if (101 == code) {
            this.owner.loggedIn = true;
            AuthInfoManager.clearRecord(WifiAdmin.getInstance().getCurrentSsid());
        } else if (102 == code) {
            this.owner.loggedIn = false;
        }
        this.owner.logoutCode = code;
    }

    @Override
    public final void onLicenceStateMessage(int code) {
    }

    @Override
    public final void onLoginResult(int code) {
    }

    @Override
    public final void onConnectionLost() {
    }
}
