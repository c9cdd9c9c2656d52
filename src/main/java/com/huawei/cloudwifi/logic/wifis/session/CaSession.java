package com.huawei.cloudwifi.logic.wifis.session;

import com.huawei.cloudwifi.been.ConnectionInfo;
import com.huawei.cloudwifi.been.DelimitedRecord;
import com.huawei.cloudwifi.been.ErrorWifiAccount;
import com.huawei.cloudwifi.been.WifiBaseAccount;
import com.huawei.cloudwifi.logic.wifis.connection.ErrorAccountStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of one connect attempt: the operations still to try (InitTask), the current one and the
 * SSID being tried within it, the accounts fetched per operation (GetAccountTask, keyed
 * by op), the transaction id, the retry count and the IP obtained (ConnectTask).
 */
public final class CaSession {
    private static CaSession instance = null;

    private List<ConnectionInfo> operations = new ArrayList<ConnectionInfo>();
    private ConnectionInfo currentOperation;
    private int ssidIndex = -1;
    private Map<String, DelimitedRecord> accountMap = new HashMap<String, DelimitedRecord>();
    private boolean done;
    private String tid;
    private int retryCount;
    private int ip;

    private CaSession() {
    }

    public static synchronized CaSession getInstance() {
        if (instance == null) {
            instance = new CaSession();
        }
        return instance;
    }

    public final synchronized void reset() {
        operations = new ArrayList<ConnectionInfo>();
        currentOperation = null;
        ssidIndex = -1;
        accountMap = new HashMap<String, DelimitedRecord>();
        done = false;
        tid = null;
        retryCount = 0;
        ip = 0;
    }

    public final void setOperations(List<ConnectionInfo> operations) {
        this.operations = operations;
    }

    /**
     * The operations not tried yet; the current one is no longer in it.
     */
    public final List<ConnectionInfo> getOperations() {
        return operations;
    }

    /**
     * Takes the next operation off the list; false when none is left.
     */
    public final synchronized boolean nextOperation() {
        ssidIndex = -1;
        if (operations == null || operations.isEmpty()) {
            currentOperation = null;
            return false;
        }
        currentOperation = operations.remove(0);
        return true;
    }

    public final ConnectionInfo getCurrentOperation() {
        return currentOperation;
    }

    /**
     * Auth type of the current operation, -1 without one.
     */
    public final int getOperationType() {
        return currentOperation == null ? -1 : currentOperation.getAuthType();
    }

    /**
     * Moves to the next SSID of the current operation; false when all were tried.
     */
    public final synchronized boolean advanceSsid() {
        if (currentOperation == null || currentOperation.getSsids() == null
                || ssidIndex + 1 >= currentOperation.getSsids().size()) {
            return false;
        }
        ssidIndex++;
        return true;
    }

    public final String getCurrentSsid() {
        if (currentOperation == null || ssidIndex < 0 || currentOperation.getSsids() == null
                || ssidIndex >= currentOperation.getSsids().size()) {
            return null;
        }
        return currentOperation.getSsids().get(ssidIndex);
    }

    public final boolean isDone() {
        return done;
    }

    public final void markDone() {
        done = true;
    }

    public final void setAccountMap(Map<String, DelimitedRecord> accountMap) {
        this.accountMap = accountMap;
    }

    /**
     * The account fetched for the current operation, or null.
     */
    public final DelimitedRecord getCurrentAccount() {
        if (currentOperation == null || accountMap == null) {
            return null;
        }
        return accountMap.get("" + currentOperation.getOp());
    }

    /**
     * The fetched accounts other than the one in use, reported back with the traffic request.
     */
    public final List<WifiBaseAccount> getUnusedAccounts(DelimitedRecord used) {
        List<WifiBaseAccount> list = new ArrayList<WifiBaseAccount>();
        if (accountMap == null) {
            return list;
        }
        for (DelimitedRecord acc : accountMap.values()) {
            if (used != null && acc.getOp() == used.getOp()) {
                continue;
            }
            WifiBaseAccount base = new WifiBaseAccount();
            base.setWid(acc.getWid());
            base.setWType(acc.getWType());
            list.add(base);
        }
        return list;
    }

    /**
     * Keeps the portal's error code for the current account in ErrorAccountStore, sent with the
     * next traffic request.
     */
    public final void recordError(String code) {
        DelimitedRecord acc = getCurrentAccount();
        if (acc == null) {
            return;
        }
        List<ErrorWifiAccount> list = ErrorAccountStore.loadErrorAccounts();
        if (list == null) {
            list = new ArrayList<ErrorWifiAccount>();
        }
        ErrorWifiAccount err = new ErrorWifiAccount();
        err.setWID(acc.getWid());
        err.setWType(acc.getWType());
        err.setErrorCode(code);
        err.setTID(tid);
        list.add(err);
        ErrorAccountStore.saveErrorAccounts(list);
    }

    public final String getTid() {
        return tid;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * IP address (int form) obtained on the joined network.
     */
    public final int getIp() {
        return ip;
    }

    public final void setIp(int ip) {
        this.ip = ip;
    }
}
