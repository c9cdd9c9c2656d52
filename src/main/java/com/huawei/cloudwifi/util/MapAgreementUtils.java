/*
 * Reads and writes map-consent flags in the shared preferences file mapactivity_location_show. The
 * readers use two keys, map_mainactivity_isagree and map_setactivity_isagree. Each reader falls
 * back to false when no context is available, the key is missing or the read throws.
 */
package com.huawei.cloudwifi.util;

import android.content.SharedPreferences;

import com.huawei.cloudwifi.util.log.VersionLog;

public final class MapAgreementUtils {

    private static SharedPreferences getPrefs() {
        // Returns null when AppContext has no context yet. Callers check for null and then fetch
        // the preferences again instead of keeping the result.
        return AppContext.getContext() == null ? null : AppContext.getContext().getSharedPreferences(
                "mapactivity_location_show", 4);
    }

    public static void putFlag(String flag, boolean agreeChoice) {
        if (getPrefs() != null) {
            // commit writes synchronously before returning; its success result is ignored.
            getPrefs().edit().putBoolean(flag, agreeChoice).commit();
        }
    }

    public static boolean isLocationAgreed() {
        boolean isGetLoc = false;
        try {
            if (getPrefs() != null) {
                isGetLoc = getPrefs().getBoolean("map_setactivity_isagree", false);
            }
        } catch (Exception e) {
            VersionLog.logDebugOnly("MapUtils", "isAgreeGetLoc: " + e.getMessage());
        }
        VersionLog.logInfo("MapUtils", "isAgreeGetLoc: " + isGetLoc);
        return isGetLoc;
    }

    public static boolean shouldShowAgreement() {
        boolean showAgreement = false;
        try {
            boolean agreeMainActivity = false;
            boolean agreeSetActivity = false;
            if (getPrefs() != null) {
                agreeMainActivity = getPrefs().getBoolean("map_mainactivity_isagree", false);
                agreeSetActivity = getPrefs().getBoolean("map_setactivity_isagree", false);
            }
            // The agreement is shown only when neither key is true, so either key being true hides
            // it; a failed read leaves the result false, which also hides it.
            if (!agreeSetActivity && !agreeMainActivity) {
                showAgreement = true;
            }
        } catch (Exception e) {
            VersionLog.logDebugOnly("MapUtils", "isShowed: " + e.getMessage());
        }
        return showAgreement;
    }

    public static boolean isCheckBoxAgreed() {
        boolean isCheckAgree = false;
        try {
            if (getPrefs() != null) {
                isCheckAgree = getPrefs().getBoolean("map_mainactivity_isagree", false);
            }
        } catch (Exception e) {
            VersionLog.logDebugOnly("MapUtils", "isCheckBoxAgree: " + e.getMessage());
        }
        VersionLog.logInfo("MapUtils", "isCheckBoxAgree: " + isCheckAgree);
        return isCheckAgree;
    }
}
