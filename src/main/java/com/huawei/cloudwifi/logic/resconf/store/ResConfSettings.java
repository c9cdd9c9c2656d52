/*
 * Persists resource configuration state through storage helpers inherited from InfoManager. Each
 * version kind has a pair of keys, and onLineVer selects the first key of the pair when true and
 * the second when false. Versions are written as decimal strings via putEncryptedString and read
 * back with readLong. The supActs list is kept as one "!"-joined string under KEY_RESCONF_012, the
 * update date as a raw string, and the language resource sync time as a long via putLong and
 * getLong.
 */
package com.huawei.cloudwifi.logic.resconf.store;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.InfoManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ResConfSettings extends InfoManager {

    private static final String KEY_RESCONF_001 = "resconf001";
    private static final String KEY_RESCONF_002 = "resconf002";
    private static final String KEY_RESCONF_003 = "resconf003";
    private static final String KEY_RESCONF_004 = "resconf004";
    private static final String KEY_RESCONF_005 = "resconf005";
    private static final String KEY_RESCONF_006 = "resconf006";
    private static final String KEY_RESCONF_007 = "resconf007";
    private static final String KEY_RESCONF_008 = "resconf008";
    private static final String KEY_RESCONF_009 = "resconf009";
    private static final String KEY_RESCONF_010 = "resconf010";
    private static final String KEY_RESCONF_011 = "resconf011";
    private static final String KEY_RESCONF_012 = "resconf012";
    private static final String KEY_RESCONF_013 = "resconf013";
    private static final String KEY_RESCONF_014 = "resconf014";
    private static final String KEY_RESCONF_015 = "resconf015";
    private static final String KEY_RESCONF_016 = "resconf016";

    /**
     * Separator for supActs. String.split treats it as a regex, but "!" has no special meaning
     * there, so it splits literally.
     */
    private static final String SPILT = "!";

    public static void setOpVersion(long ver, boolean onLineVer) {
        // Converted to a decimal string, so 20 is stored as "20". getOpVersion reads it back as a
        // Long from the key chosen by the same flag, so a write and its read must pass the same
        // onLineVer value.
        setStringValue(KEY_RESCONF_001, KEY_RESCONF_002, ver + "", onLineVer);
    }

    public static Long getOpVersion(boolean onLineVer) {
        return getLongValue(KEY_RESCONF_001, KEY_RESCONF_002, onLineVer);
    }

    public static void setOpPriorityVersion(long ver, boolean onLineVer) {
        setStringValue(KEY_RESCONF_003, KEY_RESCONF_004, ver + "", onLineVer);
    }

    public static Long getOpPriorityVersion(boolean onLineVer) {
        return getLongValue(KEY_RESCONF_003, KEY_RESCONF_004, onLineVer);
    }

    public static void setOverseasRegionVersion(long ver, boolean onLineVer) {
        setStringValue(KEY_RESCONF_005, KEY_RESCONF_006, ver + "", onLineVer);
    }

    public static Long getOverseasRegionVersion(boolean onLineVer) {
        return getLongValue(KEY_RESCONF_005, KEY_RESCONF_006, onLineVer);
    }

    public static void setSsidVersion(long ver, boolean onLineVer) {
        setStringValue(KEY_RESCONF_007, KEY_RESCONF_008, ver + "", onLineVer);
    }

    public static Long getSsidVersion(boolean onLineVer) {
        return getLongValue(KEY_RESCONF_007, KEY_RESCONF_008, onLineVer);
    }

    public static void setShareVersion(long ver, boolean onLineVer) {
        setStringValue(KEY_RESCONF_009, KEY_RESCONF_010, ver + "", onLineVer);
    }

    public static Long getShareVersion(boolean onLineVer) {
        return getLongValue(KEY_RESCONF_009, KEY_RESCONF_010, onLineVer);
    }

    public static void setSupActsList(List<Integer> supActs) {
        // Null and empty lists return without writing, so the previously stored list remains.
        if (supActs == null) {
            return;
        }
        if (supActs.isEmpty()) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (Integer instance : supActs) {
            buffer.append(instance);
            buffer.append(SPILT);
        }
        // Drops the trailing separator, so [3, 7] builds "3!7!" and is stored as "3!7". The list
        // is always saved with onLineVer false, which means under KEY_RESCONF_012, the key
        // getSupActsList reads.
        buffer.setLength(buffer.length() - 1);
        setStringValue(KEY_RESCONF_011, KEY_RESCONF_012, buffer.toString(), false);
    }

    public static List<Integer> getSupActsList() {
        String temp = readString(KEY_RESCONF_012, false);
        List<Integer> supActs = null;
        // An absent or empty stored value gives null, not an empty list.
        if (!TextUtils.isEmpty(temp)) {
            String[] supActsArr = temp.split(SPILT);
            supActs = new ArrayList<Integer>();
            try {
                for (String instance : supActsArr) {
                    supActs.add(Integer.parseInt(instance));
                }
            } catch (Exception ex) {
                supActs = null;
            }
        }
        return supActs;
    }
    
    public static void setTimeLimitVersion(long ver, boolean onLineVer) {
        setStringValue(KEY_RESCONF_013, KEY_RESCONF_014, ver + "", onLineVer);
    }

    public static Long getTimeLimitVersion(boolean onLineVer) {
        return getLongValue(KEY_RESCONF_013, KEY_RESCONF_014, onLineVer);
    }

    /**
     * Stores the string as given under KEY_RESCONF_015 without parsing it. getUpdateDate reads
     * it back.
     */
    public static void setUpdateDate(String date) {
        putEncryptedString(KEY_RESCONF_015,date,false);
    }
    
    public static String getUpdateDate() {
        return readString(KEY_RESCONF_015, false);
    }
    
    public static void setLangResSyncTime(long syncTime) {
        // Unlike the other values, this one is stored with putLong rather than putEncryptedString.
        putLong(KEY_RESCONF_016, syncTime);
    }

    public static long getLangResSyncTime() {
        return getLong(KEY_RESCONF_016);
    }
    
    private static Long getLongValue(String onlineKey, String offlineKey, boolean onLineVer) {
        // true selects the first key argument of the pair, for example KEY_RESCONF_001 for
        // getOpVersion; false selects the second.
        if (onLineVer) {
            return readLong(onlineKey, false);
        } else {
            return readLong(offlineKey, false);
        }
    }
    
    private static void setStringValue(String onlineKey, String offlineKey, String ver, boolean onLineVer) {
        if (onLineVer) {
            putEncryptedString(onlineKey, ver, false);
        } else {
            putEncryptedString(offlineKey, ver, false);
        }
    }
}
