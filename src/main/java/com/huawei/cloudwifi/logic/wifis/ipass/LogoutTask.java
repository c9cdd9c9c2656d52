/*
 * Performs one logoff of the current SSID through the authenticator's shared client. It writes a
 * fresh log entry and records the outcome in the inherited loggedIn field. call always returns
 * true; the caller reads loggedIn instead.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.concurrent.Callable;

final class LogoutTask implements Callable {
    final IpassAuthenticator ipassAuthenticator;

    LogoutTask(IpassAuthenticator ipassAuthenticator) {
        this.ipassAuthenticator = ipassAuthenticator;
    }

    public final Object call() {
        try {
            String ssid = WifiAdmin.getInstance().getCurrentSsid();
            // Clears the shared buffer so the saved entry covers only this logout.
            ipassAuthenticator.log.setLength(0);
            ipassAuthenticator.log.append("logout|");
            ipassAuthenticator.log.append(DateUtils.formatNow()).append("|");
            ipassAuthenticator.authClient.setProfileId("86-2001-111111111111-AND-3");
            int result = ipassAuthenticator.authClient.logoff(ssid);
            ipassAuthenticator.log.append(DateUtils.formatNow()).append("|");
            ipassAuthenticator.log.append("s:" + result);

            WifiUtils.logWithLevel("IpassA", Log.INFO,
                    "ipor r:" + result);
            LogTask.getInstance().saveLog("ipasauthor", ipassAuthenticator.log.toString());
            // A result of 0 sets loggedIn to true and removes the stored auth record for this
            // SSID. With the record gone, the next login call skips the reachability probe and
            // runs LoginTask directly. Any other result, or an exception, sets loggedIn to false.
            if (result == 0) {
                ipassAuthenticator.loggedIn = true;
                AuthInfoManager.clearRecord(ssid);
            } else {
                ipassAuthenticator.loggedIn = false;
            }
        } catch (Exception ex) {
            WifiUtils.logWithLevel("IpassA", Log.ERROR,
                    "err:" + ex.toString());
            ipassAuthenticator.loggedIn = false;
        }
        return true;
    }
}
