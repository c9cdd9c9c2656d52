/*
 * Saves a list of error Wi-Fi account records as one delimited string under a single InfoManager
 * key, and rebuilds the list from that string. saveErrorAccounts joins each record's four fields
 * with commas and joins records with semicolons. loadErrorAccounts splits the text back into
 * records and parses each one. clearErrorAccounts deletes the key.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.ErrorWifiAccount;
import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ErrorAccountStore extends InfoManager {
    private static final String key_error_wifi_accounts = "errWifiA002";

    /**
     * Does nothing for a null or empty list, so any stored value is kept. Example: two records
     * give w1,2,c1,t1;w2,0,c2,t2.
     */
    public static void saveErrorAccounts(List<com.huawei.cloudwifi.been.ErrorWifiAccount> list) {
        if (list != null && !list.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                com.huawei.cloudwifi.been.ErrorWifiAccount errorWifiAccount = list.get(i);
                if (i > 0) {
                    stringBuffer.append(";");
                }
                stringBuffer.append(errorWifiAccount.getWID());
                stringBuffer.append(",").append(errorWifiAccount.getWType());
                stringBuffer.append(",").append(errorWifiAccount.getErrorCode());
                stringBuffer.append(",").append(errorWifiAccount.getTID());
            }
            WifiUtils.logWithLevel("WAMgr", Log.DEBUG, "sewatdb");
            InfoManager.putString(key_error_wifi_accounts, stringBuffer.toString());
            // Empties the caller's list after saving, so the caller will find it empty once this
            // returns.
            list.clear();
        }
    }

    public static List<com.huawei.cloudwifi.been.ErrorWifiAccount> loadErrorAccounts() {
        String decryptedString = InfoManager.getDecryptedString(key_error_wifi_accounts);
        List<com.huawei.cloudwifi.been.ErrorWifiAccount> arrayList = new ArrayList();
        if (TextUtils.isEmpty(decryptedString)) {
            WifiUtils.logWithLevel("WAMgr", Log.DEBUG, "gewafdb null");
            // Returns null, not an empty list, when nothing is stored, so callers must check for
            // null.
            arrayList = null;
        } else {
            for (String entry : decryptedString.split(";")) {
                String[] fields = entry.split(",");
                // Entries that do not split into exactly four fields are skipped without logging.
                if (fields.length == 4) {
                    try {
                        com.huawei.cloudwifi.been.ErrorWifiAccount errorWifiAccount = new com.huawei.cloudwifi.been.ErrorWifiAccount();
                        errorWifiAccount.setWID(fields[0]);
                        errorWifiAccount.setWType(Integer.parseInt(fields[1]));
                        errorWifiAccount.setErrorCode(fields[2]);
                        errorWifiAccount.setTID(fields[3]);
                        arrayList.add(errorWifiAccount);
                    } catch (Exception e) {
                        WifiUtils.logWithLevel("WAMgr", Log.ERROR, "getEWALD " + e.toString());
                    }
                }
            }
            WifiUtils.logWithLevel("WAMgr", Log.DEBUG, "gewafdb r");
        }
        return arrayList;
    }

    public static void clearErrorAccounts() {
        WifiUtils.logWithLevel("WAMgr", Log.DEBUG, "dewafdb");
        InfoManager.removeKey(key_error_wifi_accounts);
    }
}
