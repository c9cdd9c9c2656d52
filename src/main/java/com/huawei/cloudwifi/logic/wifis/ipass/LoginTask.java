/*
 * Performs one hotspot login for IpassAuthenticator. It builds two strings from stored account
 * data, passes each with the current account to C, and expects "status|value" replies whose values
 * become the user name and password for authClient.login. Each outcome is reported only by setting
 * the authenticator's message and appending to its shared log; call always returns true.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.concurrent.Callable;

final class LoginTask implements Callable {
    final IpassAuthenticator ipassAuthenticator;
    final AuthRequest authRequest;

    LoginTask(IpassAuthenticator ipassAuthenticator, AuthRequest authRequest) {
        this.ipassAuthenticator = ipassAuthenticator;
        this.authRequest = authRequest;
    }

    public final Object call() {
        StringBuilder one = new StringBuilder();
        String bm = null;
        String channel = AccountPrefs.getChannel();
        // An empty channel gives "1000". Otherwise the channel is left-padded with zeros and its
        // last three characters follow a "1": channel "25" gives "000025", then "025", then
        // "1025", and "12345" gives "1345".
        if (TextUtils.isEmpty(channel)) {
            bm = "1000";
        } else {
            bm = "0000" + channel;
            bm = "1" + bm.substring(bm.length() - 3, bm.length());
        }
        one.append(authRequest.getPrefix());
        one.append(bm);
        one.append(AccountPrefs.getIMEI());

        StringBuilder combat = new StringBuilder();
        combat.append(AccountPrefs.getAid());
        combat.append("0");
        combat.append(Build.MODEL);

        // If f12 throws, both strings stay "err". If only f13 throws, result2 stays "err". Either
        // way a split gives one element, so the -102 branch below runs.
        String result = "err";
        String result2 = "err";
        try {
            result = C.f12(one.toString(), AccountPrefs.getCurrentAccount());
            result2 = C.f13(combat.toString(), AccountPrefs.getCurrentAccount());
        } catch (final Exception e) {
            result = "err";
        }
        // split takes a regex, hence the escaped pipe. "0|abc" gives ["0","abc"], while a reply
        // with extra pipes gives more than two parts and is rejected below.
        String[] oneSplit = result.split("\\|");
        String[] twoSplit = result2.split("\\|");

        if (oneSplit.length != 2 || twoSplit.length != 2) {
            ipassAuthenticator.log.append(DateUtils.formatNow()).append("|");
            ipassAuthenticator.log.append("soerr|");
            ipassAuthenticator.message = "-102";
            ipassAuthenticator.log.append("cd:" + ipassAuthenticator.message);
            LogTask.getInstance().saveLog("ipasauthor",
                    ipassAuthenticator.log.toString());
            return true;
        }

        // Both replies must carry status "0"; any other status ends the login with -101.
        if (!"0".equals(oneSplit[0]) || !"0".equals(twoSplit[0])) {
            ipassAuthenticator.log.append(DateUtils.formatNow()).append("|");
            ipassAuthenticator.log.append("soerr|");
            ipassAuthenticator.message = "-101";
            ipassAuthenticator.log.append("cd:" + ipassAuthenticator.message);
            LogTask.getInstance().saveLog("ipasauthor",
                    ipassAuthenticator.log.toString());
            return true;
        }
        try {

            String username = oneSplit[1];
            String password = twoSplit[1];

            ipassAuthenticator.authClient.setProfileId("86-2001-111111111111-AND-3");
            // The support check only writes to the logs; the login below goes ahead either way.
            int supportResult = ipassAuthenticator.authClient.isWISPrSSID(authRequest.getSsid());

            if (supportResult == 1) {
                WifiUtils.logWithLevel("IpassA", Log.INFO,
                        "IpassAipa support");
            } else {
                WifiUtils.logWithLevel("IpassA", Log.INFO,
                        "IpassAipa unsupport");

                ipassAuthenticator.log.append("usp:" + authRequest.getSsid()).append("|");
            }
            ipassAuthenticator.log.append("ssid:" + authRequest.getSsid()).append("|");
            WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                    "start");
            int r = ipassAuthenticator.authClient.login(authRequest.getSsid(), username, password);
            ipassAuthenticator.log.append(DateUtils.formatNow()).append("|");
            ipassAuthenticator.log.append("s:" + r);
            WifiUtils.logWithLevel("IpassA", Log.INFO,
                    "ipir s:" + authRequest.getSsid() + " r:" + r);
            LogTask.getInstance().saveLog("ipasauthor",
                    ipassAuthenticator.log.toString());

            // Results 0 and 1 both count as success and give "0"; any other result is reported as
            // is, so 7 gives "7".
            if (r != 0 && r != 1) {
                ipassAuthenticator.message = "" + r;
            } else {
                ipassAuthenticator.message = "0";
            }
        } catch (Exception ex) {
            WifiUtils.logWithLevel("IpassA", Log.ERROR, ex.toString());
            // An exception thrown by the client during login is reported as -99.
            ipassAuthenticator.message = "-99";
        }
        return true;
    }
}
