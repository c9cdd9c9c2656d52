/*
 * Keeps per-SSID authentication records as comma-joined strings in the inherited InfoManager store
 * and reads them back for one IP. getAuthInfo and getSessionInfo both go through getValidRecord,
 * which deletes a malformed or expired record. On a fresh match for the caller's IP, it rewrites
 * the record's time field, so each read restarts the 15-minute window. Field [8] is then parsed by
 * parseAuthInfo and field [7] by DelimitedRecord, and an empty or unparseable field also deletes
 * the key.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.DelimitedRecord;
import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.auth.cmcc.CmccCredentials;
import com.huawei.cloudwifi.util.WifiUtils;

public abstract class AuthInfoManager extends InfoManager {
    /**
     * Ignores any array that is not nine fields long. It changes field [2] in place, so the
     * caller's array also carries the new time. It then joins the fields with "," and replaces the
     * stored value; for example {"a","ip","100",...} with timestamp 500 is stored as
     * "a,ip,500,...".
     */
    private static void updateTimestamp(String key, long timestamp, String[] sVals) {
        if (sVals != null && sVals.length == 9) {
            sVals[2] = timestamp + "";
            StringBuffer sb = new StringBuffer();
            sb.append(sVals[0]);
            for (int i = 1; i < sVals.length; i++) {
                sb.append(",").append(sVals[i]);
            }
            removeKey(key);
            putString(key, sb.toString());
            WifiUtils.logWithLevel("AIMgr", Log.INFO, "getA upt err t:" + timestamp);
        }
    }

    public static void saveRecord(String key, String value) {
        putString(key, value);
    }

    /**
     * Returns null when no fresh record matches ip or when parseAuthInfo fails. getValidRecord
     * yields either no fields or all nine, so a non-empty array always has index 8.
     */
    public static AuthResult getAuthInfo(String key, String ip) {
        AuthResult authInfo = null;
        String[] sVals = getValidRecord(key, ip);
        if (sVals != null && sVals.length > 0) {
            String authInfoStr = sVals[8];
            if (TextUtils.isEmpty(authInfoStr)) {
                removeKey(key);
                WifiUtils.logWithLevel("AIMgr", Log.INFO, "getA ai is nul");
            } else {
                authInfo = parseAuthInfo(authInfoStr);
            }
        }
        return authInfo;
    }

    public static DelimitedRecord getSessionInfo(String key, String ip) {
        DelimitedRecord sessionInfo = null;
        String[] sVals = getValidRecord(key, ip);
        if (sVals != null && sVals.length > 0) {
            String sessionStr = sVals[7];
            if (TextUtils.isEmpty(sessionStr)) {
                removeKey(key);
                WifiUtils.logWithLevel("AIMgr", Log.INFO, "getA ai is nul");
            } else {
                DelimitedRecord session = new DelimitedRecord();
                if (session.parse(sessionStr)) {
                    sessionInfo = session;
                } else {
                    removeKey(key);
                }
            }
        }
        return sessionInfo;
    }

    // A record has 9 comma-separated fields: [1] is the IP, [2] the save time.
    // Records younger than 15 minutes are refreshed, older ones are dropped.
    private static String[] getValidRecord(String key, String ip) {
        String[] sVals;
        String value = getDecryptedString(key);
        if (TextUtils.isEmpty(value)) {
            removeKey(key);
            sVals = new String[0];
        } else {
            // split drops trailing empty strings, so a record whose last fields are empty, such as
            // "a,b,c,d,e,f,g,h,", has fewer than nine parts and is deleted by the next check.
            sVals = value.split(",");
            if (sVals == null || sVals.length != 9) {
                WifiUtils.logWithLevel("AIMgr", Log.ERROR, "err v0");
                removeKey(key);
                sVals = new String[0];
            } else {
                String sIp = sVals[1];
                if (TextUtils.isEmpty(sIp)) {
                    WifiUtils.logWithLevel("AIMgr", Log.INFO, "getA sIp is null");
                    removeKey(key);
                    sVals = new String[0];
                } else {
                    long t;
                    try {
                        t = Long.parseLong(sVals[2]);
                    } catch (Exception e) {
                        removeKey(key);
                        return new String[0];
                    }
                    // ip must not be null here. A record saved for another IP stays stored but is
                    // reported as empty, so a later call with that IP can still match it.
                    if (ip.equals(sIp)) {
                        long ct = System.currentTimeMillis();
                        WifiUtils.logWithLevel("AIMgr", Log.INFO, "getA ct:" + ct);
                        // For example, a saved time of 1,000,000 read at 1,600,000 is 600,000 ms
                        // old and is refreshed; read at 1,900,000 it is 900,000 ms old and is
                        // deleted. A saved time in the future gives a negative age and counts as
                        // fresh.
                        if (ct - t < 900000) {
                            WifiUtils.logWithLevel("AIMgr", Log.INFO, "getA need err l");
                            updateTimestamp(key, ct, sVals);
                        } else {
                            removeKey(key);
                            sVals = new String[0];
                        }
                    } else {
                        sVals = new String[0];
                    }
                }
            }
        }
        return sVals;
    }

    public static String getRecord(String key) {
        return getDecryptedString(key);
    }

    public static void clearRecord(String key) {
        removeKey(key);
    }

    /**
     * Text with "!" is a typed string whose first "!" part is the type: type 2 builds
     * CmccCredentials from the whole string, and any other type gives null. Text without "!" must
     * be an integer, so "4" gives an AuthResult with code 4. Any exception, including a null
     * argument or a non-number, returns null.
     */
    public static AuthResult parseAuthInfo(String authInfoStr) {
        AuthResult authInfo = null;
        try {
            if (authInfoStr.contains("!")) {
                int authType = Integer.parseInt(authInfoStr.split("!")[0]);
                if (2 == authType) {
                    authInfo = new CmccCredentials();
                    authInfo.parse(authInfoStr);
                } else {
                    WifiUtils.logWithLevel("AIMgr", Log.DEBUG, "getA err at:" + authType);
                }
            } else {
                authInfo = new AuthResult();
                authInfo.setCode(Integer.parseInt(authInfoStr));
            }
        } catch (Exception ex) {
            WifiUtils.logWithLevel("AIMgr", Log.DEBUG, "getA err00:" + ex.toString());
            authInfo = null;
        }
        return authInfo;
    }

    /**
     * Deletes the current SSID's record when it is empty, does not split into nine "," fields, or
     * its field [1] equals the current IP written as a decimal int.
     */
    public static void removeStaleRecord() {
        String deSsid = WifiAdmin.getInstance().getCurrentSsid();
        int deIp = WifiAdmin.getInstance().getIpAddress();
        String value = getDecryptedString(deSsid);
        if (TextUtils.isEmpty(value)) {
            WifiUtils.logWithLevel("AIMgr", Log.ERROR, "dei value is n");
            removeKey(deSsid);
            return;
        }
        String[] sVals = value.split(",");
        if (sVals == null || sVals.length != 9) {
            WifiUtils.logWithLevel("AIMgr", Log.ERROR, "dei values is e");
            removeKey(deSsid);
        } else if (sVals[1].equals("" + deIp)) {
            WifiUtils.logWithLevel("AIMgr", Log.INFO, "dei s");
            removeKey(deSsid);
        }
    }
}
