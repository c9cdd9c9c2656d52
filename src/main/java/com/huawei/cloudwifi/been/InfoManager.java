/*
 * Static facade over one shared KeyValueStore that keeps app state under fixed string keys. Typed
 * setters turn ints, longs and booleans into text and pass it through putString, which encrypts
 * before storing. The matching readers fetch, decrypt with CommonUtils2.decryptSoTokenAlt and
 * parse. Every reader falls back to 0, false or an empty string when the key is missing,
 * decryption returns null or parsing fails, so a read never throws on bad data. Subclasses such as
 * NotifyManager reuse the protected helpers with their own keys on the same store.
 */
package com.huawei.cloudwifi.been;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.db.WifiInfoDbManager;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.log.LibLog;

public abstract class InfoManager {
    private static final String INFO_CHANCE = "infomgr005";
    private static final String INFO_ETIME = "infomgr001";
    private static final String INFO_FSTART = "infomgr011";
    private static final String INFO_RECORD_TIME = "infomgr012";
    private static final String INFO_TIME_LEFT = "infomgr013";
    private static final String INFO_TIME_USED = "infomgr014";
    private static final String INFO_NEWDATA = "infomgr004";
    private static final String INFO_SSC = "infomgr006";
    private static final String INFO_SST = "infomgr003";
    private static final String INFO_STIME = "infomgr009";
    private static final String INFO_STYPE = "infomgr007";
    private static final String INFO_SVER = "infomgr002";
    private static final String TAG = "IFMgr";
    /**
     * Shared by all subclasses, so their keys must not collide with the infomgr keys here; it is
     * created once when the class loads.
     */
    protected static final KeyValueStore store = new WifiInfoDbManager();
    private static boolean sIsDebug = false;

    public static void setInfo001(int value) {
        putInt(INFO_ETIME, value);
    }

    public static int getInfo001() {
        return parseStoredInt(INFO_ETIME);
    }

    public static void setInfo002(int value) {
        putInt(INFO_SVER, value);
    }

    public static int getInfo002() {
        return parseStoredInt(INFO_SVER);
    }

    public static void setInfo003(int value) {
        putInt(INFO_SST, value);
    }

    public static int getInfo003() {
        return parseStoredInt(INFO_SST);
    }

    public static void setInfo004(boolean value) {
        putBoolean(INFO_NEWDATA, value);
    }

    public static boolean isInfo004() {
        return readBoolean(INFO_NEWDATA);
    }

    public static void setInfo006(String value) {
        putString(INFO_SSC, value);
    }

    public static String getInfo006() {
        return getDecryptedString(INFO_SSC);
    }

    /**
     * Returns "" when nothing is stored under this key or when it fails to decrypt.
     */
    public static String getInfo007() {
        return readString(INFO_STYPE, true);
    }

    public static String getInfo011() {
        return readString(INFO_FSTART, true);
    }

    /**
     * Elapsed minutes when the day's time left/used below were recorded.
     */
    public static void setRecordTime(int value) {
        putInt(INFO_RECORD_TIME, value);
    }

    public static int getRecordTime() {
        return parseStoredInt(INFO_RECORD_TIME);
    }

    public static void setTimeLeft(int value) {
        putInt(INFO_TIME_LEFT, value);
    }

    public static int getTimeLeft() {
        return parseStoredInt(INFO_TIME_LEFT);
    }

    public static void setTimeUsed(int value) {
        putInt(INFO_TIME_USED, value);
    }

    public static int getTimeUsed() {
        return parseStoredInt(INFO_TIME_USED);
    }

    /**
     * "0" without a ready SIM, else "1;" and the network's MCC+MNC, e.g. "1;46001".
     */
    public static String getPlmnInfo() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "0";
        }
        return "1;" + tm.getNetworkOperator();
    }

    /**
     * All typed setters end here, so every stored value goes through CommonUtils2.encryptSoToken
     * first.
     */
    protected static void putString(String key, String value) {
        putEncryptedString(key, value, true);
    }

    protected static String getDecryptedString(String key) {
        return readString(key, true);
    }

    protected static void putInt(String key, int value) {
        // Stores the decimal text, so 25 becomes "25" before encryption.
        putString(key, value + "");
    }

    protected static int readInt(String key) {
        return parseStoredInt(key);
    }

    /**
     * Shared int reader: a missing or empty value gives 0, a null from decryptSoTokenAlt logs
     * "decry err" and gives 0, and text that is not an int also gives 0, so a stored 0 and a
     * broken entry look the same.
     */
    private static int parseStoredInt(String key) {
        int i = 0;
        String input = store.get(key);
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        String temp = CommonUtils2.decryptSoTokenAlt(input);
        if (temp == null) {
            LibLog.logWithError(TAG, "decry err", null);
            return 0;
        }
        try {
            i = Integer.parseInt(temp);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    protected static void putLong(String key, long value) {
        putString(key, value + "");
    }

    /**
     * With isShowErr false the stored text is parsed as it is, without decryption; getLong always
     * passes true. Any failure returns 0.
     */
    protected static long readLong(String key, boolean isShowErr) {
        long time = 0;
        String input = store.get(key);
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        if (isShowErr) {
            input = CommonUtils2.decryptSoTokenAlt(input);
        }
        if (input == null) {
            LibLog.logWithError(TAG, "decry err", null);
            return 0;
        }
        try {
            time = Long.parseLong(input);
        } catch (NumberFormatException e) {
        }
        return time;
    }

    protected static long getLong(String key) {
        return readLong(key, true);
    }

    /**
     * With isShowErr true the value is encrypted before it reaches the store; with false it is
     * stored verbatim, and readString and readLong read it back unchanged only when they are also
     * called with false.
     */
    protected static void putEncryptedString(String key, String value, boolean isShowErr) {
        String nonullValue = value;
        if (isShowErr) {
            nonullValue = CommonUtils2.encryptSoToken(value);
        }
        store.put(key, nonullValue);
    }

    protected static void removeKey(String... keys) {
        store.removeKeys(keys);
    }

    public static void clear() {
        CloudLogger.info("LibV1.0.1", TAG, (Object) "clear");
        // Removes only these five keys; record time, time left and used, the notify list and the
        // remaining infomgr keys stay in the store.
        removeKey(INFO_SSC, INFO_CHANCE, INFO_ETIME, INFO_SVER, INFO_SST);
    }

    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    protected static void putBoolean(String key, boolean value) {
        putString(key, value + "");
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other decrypted
     * text reads as false.
     */
    protected static boolean readBoolean(String key) {
        String input = store.get(key);
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String temp = CommonUtils2.decryptSoTokenAlt(input);
        if (temp != null) {
            return Boolean.parseBoolean(temp);
        }
        LibLog.logWithError(TAG, "decry err", null);
        return false;
    }

    protected static void removeKey(String key) {
        store.remove(key);
    }

    /**
     * Returns "" for a missing key or a failed decryption, so callers can't tell an unset value
     * from an empty one.
     */
    protected static String readString(String key, boolean isShowErr) {
        String input = store.get(key);
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        String temp = input;
        if (isShowErr) {
            temp = CommonUtils2.decryptSoTokenAlt(input);
        }
        if (temp != null) {
            return temp;
        }
        LibLog.logWithError(TAG, "decry err", null);
        return "";
    }

    /**
     * Stored as decimal long text, so 1500 becomes "1500", then encrypted like every other value.
     */
    public static void setInfo009(long value) {
        putLong(INFO_STIME, value);
    }
}
