/*
 * Holds the push token in two places: a synchronized in-memory field for the current,
 * not-yet-uploaded token, and a SharedPreferences entry for the last token the server accepted.
 * The saved value is passed through CommonUtils2.encryptSoToken on write and
 * CommonUtils2.decryptSoTokenAlt on read. Both preference methods do nothing useful when the
 * application context was null at class load.
 */
package com.huawei.cloudwifi.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.VersionLog;

/*
 * push manager utils
 */
public final class PushUtils {

    /**
     * Captured once when the class loads. If AppContext has no context yet, it stays null and the
     * preference methods return early.
     */
    private static Context context = AppContext.getContext();

    private static String token = "";

    public static synchronized String getToken() {
        return token;
    }

    public static synchronized void setToken(String deviceToken) {
        token = deviceToken;
    }

    // get saved tmID.
    public static String loadSavedToken() {
        String value = "";
        if (null == context) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("push_token_preference", Context.MODE_PRIVATE);
        try {
            // A missing key gives "". That value still goes through decryptSoTokenAlt, so callers
            // get whatever it returns for "".
            value = sp.getString("push_token_key", "");
        }catch (Exception ex){
            VersionLog.logDebugOnly("PushUtils", "<an> getPushToken err: " + ex.getMessage());
        }
        value  = CommonUtils2.decryptSoTokenAlt(value);
        return value;
    }

    // save the Token
    public static void saveToken(String token) {
        if (null == context) {
            return;
        }
        VersionLog.logInfo("PushUtils", "<an> save push token");

        // The parameter hides the static field, so this rewrites only the local copy. The
        // in-memory token is not changed.
        token = CommonUtils2.encryptSoToken(token);
        SharedPreferences sp = context.getSharedPreferences("push_token_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("push_token_key", token);
        // commit writes synchronously on the calling thread, here the upload thread, and its
        // success result is not checked.
        editor.commit();
    }
}
