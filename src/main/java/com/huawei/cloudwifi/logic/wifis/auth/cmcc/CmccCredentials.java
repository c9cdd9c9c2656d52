/*
 * Extends the integer result with five string fields and stores them all as one "!"-separated
 * string. This lets a login result be saved and later read back for logout. serialize writes the
 * fields in the same order parse reads them, and the two must stay in step.
 */
package com.huawei.cloudwifi.logic.wifis.auth.cmcc;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.util.WifiUtils;

public final class CmccCredentials extends AuthResult {
    private String userName;
    private String password;
    private String nasId;
    private String userIp;
    /**
     * extra defaults to "", while the other fields start as null.
     */
    private String extra = "";

    @Override
    public final boolean parse(String str) {
        boolean succeed = false;

        try {
            if (TextUtils.isEmpty(str)) {
                WifiUtils.logWithLevel("C_CAI", Log.ERROR, "str is nul");
            } else {
                final String[] array = str.split("!");
                // Exactly six parts are required: code, password, userName, nasId, userIp and
                // extra. String.split drops trailing empty strings, so a value whose last field is
                // empty yields five parts and is rejected. A non-numeric code throws before any
                // field changes.
                if (array.length == 6) {
                    setCode(Integer.parseInt(array[0]));
                    password = array[1];
                    userName = array[2];
                    nasId = array[3];
                    userIp = array[4];
                    extra = array[5];
                    succeed = true;
                } else {
                    WifiUtils.logWithLevel("C_CAI", Log.ERROR, "str not mat");
                }
            }
        } catch (Exception e) {
            WifiUtils.logWithLevel("C_CAI", Log.ERROR, "err:".concat(String.valueOf(e.toString())));
        }
        return succeed;
    }

    @Override
    public final String serialize() {
        final StringBuffer sb = new StringBuffer();
        // The order here must match parse. For example, code 2, password "a", userName "0", nasId
        // "b", userIp "c" and extra "t" give "2!a!0!b!c!t". A null field is appended as the text
        // "null", and a field containing "!" would shift the parts when read back.
        sb.append(getCode()).append("!");
        sb.append(password).append("!");
        sb.append(userName).append("!");
        sb.append(nasId).append("!");
        sb.append(userIp).append("!");
        sb.append(extra);
        return sb.toString();
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return password;
    }

    public final void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public final String getUserIp() {
        return userIp;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setNasId(String nasId) {
        this.nasId = nasId;
    }

    public final String getNasId() {
        return nasId;
    }
}
