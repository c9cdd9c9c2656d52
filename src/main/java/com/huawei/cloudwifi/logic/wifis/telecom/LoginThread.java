/*
 * A worker thread that TelecomAuth.login starts to sign in through CtWifiApi. It reads the account
 * credentials from C.f8, capitalizes a leading lowercase letter of the user name and passes user
 * and password to api.login. Its only output is the owner's message field: the login result as
 * text, or "-100" when no credentials are found. Each attempted login is also saved to LogTask
 * under "telecomauthor".
 */
package com.huawei.cloudwifi.logic.wifis.telecom;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.Locale;

final class LoginThread extends Thread {
    final TelecomAuth owner;
    final AuthRequest request;

    LoginThread(TelecomAuth owner, AuthRequest request) {
        super();
        this.owner = owner;
        this.request = request;
    }

    public final void run() {
        WifiUtils.logWithLevel("TSA", Log.INFO, "l b");
        String[] accountVals = getCredentials(this.request);
        if (accountVals == null || accountVals.length <= 0) {
            this.owner.message = "-100";
        } else {
            // The result is turned into text so it shares the message field with the "-100" and
            // "-101" codes.
            // This CtWifiApi takes a province id; null lets ProvinceMapper match it from the account.
            this.owner.message = this.owner.api.login(capitalizeFirst(accountVals[0]), accountVals[1], null) + "";
            LogTask.getInstance().saveLog("telecomauthor", "login|" + DateUtils.formatNow() + "|" + this.owner.message);
        }
        WifiUtils.logWithLevel("TSA", Log.INFO, "l e");
    }

    /**
     * Only an ASCII a–z first letter is changed, so "abc" becomes "Abc", while "Abc", "1bc" and an
     * empty string come back unchanged.
     */
    private static String capitalizeFirst(String str) {
        if (!TextUtils.isEmpty(str)) {
            char[] firstChar = new char[1];
            firstChar[0] = str.charAt(0);
            String firstCharStr = new String(firstChar);
            if (firstChar[0] < 'a' || firstChar[0] > 'z') {
                return str;
            }
            str = str.replaceFirst(firstCharStr, firstCharStr.toUpperCase(Locale.US));
        }
        return str;
    }

    // The native value has the form "0|user$password"; anything else yields no credentials.
    private static String[] getCredentials(AuthRequest request) {
        // For example, "0|u$p" gives ["u","p"], while "1|u$p", "0|u" and "0" give no credentials.
        // Extra "$" parts are returned too, but run uses only the first two.
        String value = C.f8(request.getCredentialKey() + "", AccountPrefs.getCurrentAccount());
        String[] values = value.split("\\|");
        if (values.length < 2) {
            WifiUtils.logWithLevel("TSA", Log.ERROR, "callSoGetValue err");
            return new String[0];
        }
        if ("0".equals(values[0])) {
            String[] value2 = values[1].split("\\$");
            if (value2.length >= 2) {
                return value2;
            }
            WifiUtils.logWithLevel("TSA", Log.ERROR, "0 v err");
        }
        return new String[0];
    }
}
