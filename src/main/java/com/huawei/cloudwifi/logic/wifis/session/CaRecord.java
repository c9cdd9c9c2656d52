/*
 * Keeps one process-wide record of an authenticated connection and converts it to and from a
 * single comma-joined line. serialize writes the fields in a fixed order and stamps the current
 * time into slot 2 instead of a stored field. parse reverses this: it checks the field count and
 * the three nested parts, and only then assigns any field, so a failed parse keeps the old values.
 * The operation, account and auth result supply their own string forms. Because parse splits on
 * every comma, those forms must not contain commas, or the count check rejects the line.
 */
package com.huawei.cloudwifi.logic.wifis.session;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.ConnectionInfo;
import com.huawei.cloudwifi.been.DelimitedRecord;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Record of the authenticated connection: network, IP, operation, account and auth result. It is
 * serialized as the 9 comma-separated fields AuthInfoManager reads back ([1] IP, [2] save time,
 * [7] account, [8] auth result).
 */
public final class CaRecord {
    /**
     * Created lazily by getInstance and shared by every caller of it.
     */
    private static CaRecord instance = null;

    private String ssid;
    private int ip;
    private String ipString;
    private String transactionId;
    private int authStatus;
    private ConnectionInfo operation;
    private DelimitedRecord account;
    private AuthResult authResult;

    private CaRecord() {
    }

    public static synchronized CaRecord getInstance() {
        if (instance == null) {
            instance = new CaRecord();
        }
        return instance;
    }

    public final String serialize() {
        StringBuffer sb = new StringBuffer();
        sb.append(ssid).append(",");
        sb.append(ip).append(",");
        // Slot 2 is the time of this call, so two serializations of the same record differ there;
        // parse does not read it back.
        sb.append(System.currentTimeMillis()).append(",");
        sb.append(ipString).append(",");
        sb.append(transactionId).append(",");
        sb.append(authStatus).append(",");
        // A null part becomes an empty slot, which keeps the field count at 9.
        sb.append(operation == null ? "" : operation.toDbString()).append(",");
        sb.append(account == null ? "" : account.serialize()).append(",");
        sb.append(authResult == null ? "" : authResult.serialize());
        return sb.toString();
    }

    /**
     * Fills this record from serialize() output; returns false, leaving it unchanged, when the
     * string does not hold a complete record.
     */
    public final boolean parse(String str) {
        if (TextUtils.isEmpty(str)) {
            WifiUtils.logWithLevel("CaRec", Log.ERROR, "str is nul");
            return false;
        }
        // A limit of -1 keeps trailing empty fields, so a line ending in an empty auth result
        // still splits into 9 parts; the default split would drop that field and fail the count.
        String[] vals = str.split(",", -1);
        if (vals.length != 9) {
            WifiUtils.logWithLevel("CaRec", Log.ERROR, "str not mat");
            return false;
        }
        try {
            ConnectionInfo op = new ConnectionInfo();
            DelimitedRecord acc = new DelimitedRecord();
            AuthResult ar = AuthInfoManager.parseAuthInfo(vals[8]);
            // All three nested parts are parsed into temporaries before anything is assigned, so a
            // rejection here leaves the record untouched.
            if (!op.parseFromString(vals[6]) || !acc.parse(vals[7]) || ar == null) {
                return false;
            }
            // Both numbers are parsed before any assignment, so a NumberFormatException goes to
            // the catch with the record unchanged.
            int seq = Integer.parseInt(vals[1]);
            int ret = Integer.parseInt(vals[5]);
            ssid = vals[0];
            ip = seq;
            ipString = vals[3];
            transactionId = vals[4];
            authStatus = ret;
            operation = op;
            account = acc;
            authResult = ar;
            return true;
        } catch (Exception e) {
            WifiUtils.logWithLevel("CaRec", Log.ERROR, "err:" + e.toString());
            return false;
        }
    }

    public final String getSsid() {
        return ssid;
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final int getIp() {
        return ip;
    }

    public final void setIp(int ip) {
        this.ip = ip;
    }

    public final void setIpString(String ipString) {
        this.ipString = ipString;
    }

    public final String getTransactionId() {
        return transactionId;
    }

    public final void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public final int getAuthStatus() {
        return authStatus;
    }

    public final void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public final ConnectionInfo getOperation() {
        return operation;
    }

    public final void setOperation(ConnectionInfo operation) {
        this.operation = operation;
    }

    public final DelimitedRecord getAccount() {
        return account;
    }

    public final void setAccount(DelimitedRecord account) {
        this.account = account;
    }

    public final AuthResult getAuthResult() {
        return authResult;
    }

    public final void setAuthResult(AuthResult authResult) {
        this.authResult = authResult;
    }
}
