/*
 * Runs one authentication attempt for the current CaSession operation and SSID, turns it into a
 * result code, and stores a CaRecord on success. execute() resets the per-run fields (ssid,
 * hasHistory, log) and calls authenticate(). authenticate() logs in through the AuthManager
 * handler for the auth type, waits for a reply, and checks connectivity and stored history.
 * execute() then acts on the code: non-zero codes other than 399003 forget the network, and 0
 * builds or reuses a CaRecord and saves it. execute() is not synchronized, so overlapping calls
 * would share the same ssid, hasHistory and log. The collected log is saved through LogTask under
 * "author".
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.been.ConnectionInfo;
import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthManager;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiOperationException;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.AuthStatus;
import com.huawei.cloudwifi.util.WifiUtils;

public class AuthTask {
    /**
     * Created lazily by getInstance().
     */
    private static AuthTask instance = null;
    /**
     * Text log for one run, cleared at the start of execute(). The branches append '|'-separated
     * fields to it, and it is saved by LogTask at the end.
     */
    private StringBuffer log = new StringBuffer();
    /**
     * Set by authenticate() or authenticateUnrequested() when a stored session exists for this
     * SSID and IP. execute() reads it to decide whether to try reusing the stored record.
     */
    private boolean hasHistory = false;
    /**
     * SSID of the current run, copied from CaSession in execute(). authenticate() compares it with
     * the live SSID to detect a network change.
     */
    private String ssid = "";
    
    /**
     * Logs in with the handler chosen by connectionInfo.getAuthType() and maps the reply to a code.
     * The code is 0 on success and 399015 for no handler, lost connection, changed SSID or an
     * unhandled reply. It is 399003 when online without a stored record, 399020 for reply "100" in
     * case 3, and -1 when the handler supports the error. Counts other than 1 to 4 return 0.
     */
    private int authenticate(ConnectionInfo connectionInfo) {
        WifiUtils.logWithLevel("AuthTsk", Log.DEBUG, "a begin");
        AuthHandler<AuthResult> baseAuthor = AuthManager.getInstance().getHandler(connectionInfo.getAuthType());
        if (baseAuthor == null) {
            WifiUtils.logWithLevel("AuthTsk", Log.ERROR, "a baseAuthor is null");
            return 399015;
        }
        
        // The reply is polled through getMessage() below, where null means no reply yet.
        baseAuthor.login(new AuthRequest(ssid, connectionInfo.getOp(), connectionInfo.getSerType()));

        String respMsgcodeStr = baseAuthor.getMessage();
        int timePeerSecond = baseAuthor.getConnectTimeout();
        
        // Polls once per second while the reply is null. Starting i at 1 gives at most
        // getConnectTimeout() - 1 sleeps: a timeout of 30 waits up to 29 s, and a timeout of 1 or
        // less gives no wait at all.
        int i = 1;
        for (; i < timePeerSecond; i++) {  
            if (null == respMsgcodeStr) {
                try {
					Thread.sleep(1000);
					respMsgcodeStr = baseAuthor.getMessage();
					WifiUtils.logWithLevel("AuthTsk", Log.DEBUG, "a 3.0 tmp:"+respMsgcodeStr);
				} catch (InterruptedException e) {
					// An interrupt skips this iteration's re-read but still uses up one try.
					WifiUtils.logWithLevel("AuthTsk", Log.ERROR, "a 3.0 InterruptedException");
				}
            } else {
            	break;
            }
        }
        
        // The timestamp separates the start fields from the outcome text appended below.
        log.append(DateUtils.formatNow()).append("|");
        
        // Only the exact reply "0" counts as success. It resets the auth status and skips the
        // connection and history checks below.
        if ((null != respMsgcodeStr) && "0".equals(respMsgcodeStr)) {
        	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a 4.0 ok");
            CaRecord.getInstance().setAuthStatus(AuthStatus.ZERO.getValue());
            log.append("ok");
            return 0;
        }
        
        // Any reply other than "0", including none, is first checked against the live connection.
        // No Wi-Fi connection or a different SSID returns 399015 before the auth type is looked
        // at.
        boolean ifWifiClosed = !WifiAdmin.getInstance().isWifiConnected();
        String currentSsid = WifiAdmin.getInstance().getCurrentSsid();
        boolean ifChanged = (!ssid.equals(currentSsid));
        if (ifWifiClosed || ifChanged) {
        	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a 5.0 e c:"+ifWifiClosed);
            log.append("wifi disable or ssid changed");
            return 399015;
        }
        
        // cd starts at 0, so a branch that sets no code means success. The default case sets
        // nothing.
        int cd = 0;
        switch (connectionInfo.getAuthType()) {
        case 1 : {  
            // A handler that sent no request goes to authenticateUnrequested(), which only checks
            // connectivity and stored sessions.
            if (baseAuthor.isRequested()) {  
                WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a t a");
                boolean isOnline = ConnectionLogic.isOnlineWithSsid(ssid);
                if (isOnline) {  
                    // While online, reply "-1" succeeds only if a session is stored for this SSID
                    // and IP. Any other reply succeeds either way, with auth status ONE
                    // without history and TWO with it.
                    if ("-1".equals(respMsgcodeStr)) {  
                        WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a t -1");
                        int ipstr = WifiAdmin.getInstance().getIpAddress();
                        Object remoteAuthInfo = AuthInfoManager.getSessionInfo(ssid, ipstr+"");
                        if (null != remoteAuthInfo) {  
                            WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a t has his0");
                            hasHistory = true;
                            CaRecord.getInstance().setAuthStatus(AuthStatus.TWO.getValue());
                            AuthInfoManager.removeStaleRecord();
                            log.append(respMsgcodeStr+" has history net ok");
                        } else {  
                            log.append(respMsgcodeStr+" no history net ok");
                            cd = 399003;
                        }
                    } else {  
                        int ipstr2 = WifiAdmin.getInstance().getIpAddress();
                        Object authInfo = AuthInfoManager.getSessionInfo(ssid, ipstr2+"");
                        if (null == authInfo) {  
                            WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a t no his");
                            CaRecord.getInstance().setAuthStatus(AuthStatus.ONE.getValue());
                            AuthInfoManager.removeStaleRecord();
                            log.append(respMsgcodeStr+" no history net ok");
                        } else {  
                            WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a t has his");
                            hasHistory = true;
                            CaRecord.getInstance().setAuthStatus(AuthStatus.TWO.getValue());
                            AuthInfoManager.removeStaleRecord();
                            log.append(respMsgcodeStr+" has history net ok");
                        }
                    }
                } else {  
                    // Offline with no reply: waitForResponse() logs the handler out before 399015
                    // is returned.
                    if (null == respMsgcodeStr) {  
                    	waitForResponse(baseAuthor);
                        log.append("timeout");
                        cd = 399015;
                    } else {  
                        WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a t cd:"+respMsgcodeStr);
                        // The reply is recorded in CaSession as an error. supportsType() then
                        // decides between -1 and 399015.
                        CaSession.getInstance().recordError(respMsgcodeStr);
                        log.append(respMsgcodeStr+"  net err");
                        if (baseAuthor.supportsType(respMsgcodeStr)) {  
                            WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a a net inv");
                            cd = -1;
                        } else {  
                            cd = 399015;
                        }
                    }
                }
            } else {  
                cd = authenticateUnrequested(ssid);
            }
            break;
        }
        // Case 3 needs no isRequested() check: reply "2" needs an auth history for this SSID and
        // IP. This case sets neither hasHistory nor auth status, so execute() builds a fresh
        // record.
        case 3: {
            if ("2".equals(respMsgcodeStr)) {
                int ipstr3 = WifiAdmin.getInstance().getIpAddress();
                if (AuthInfoManager.getAuthInfo(ssid, ipstr3+"") != null) {
                    AuthInfoManager.removeStaleRecord();
                    log.append(respMsgcodeStr+" has history net ok");
                } else {
                    log.append(respMsgcodeStr+" no history net ok");
                    cd = 399003;
                }
            } else if ("100".equals(respMsgcodeStr)) {
                log.append("auth err");
                cd = 399020;
            } else {
                log.append("net err");
                cd = 399015;
            }
            break;
        }
        default: {
        	break;
        }
        case 2: {  
            // Case 2 has no history branch. Being online always succeeds with auth status ONE and a
            // fresh record.
            if (baseAuthor.isRequested()) {  
                WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a c a");
                boolean isOnlinetestNet = ConnectionLogic.isOnlineWithSsid(ssid);
                if (isOnlinetestNet) {  
                    WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a c net ok");
                    CaRecord.getInstance().setAuthStatus(AuthStatus.ONE.getValue());
                    AuthInfoManager.removeStaleRecord();
                    log.append(respMsgcodeStr+" no history net ok");
                } else {  
                    if (null == respMsgcodeStr) {  
                    	waitForResponse(baseAuthor);
                        log.append("timeout");
                        cd = 399015;
                    } else {  
                        WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a c net err:"+respMsgcodeStr);
                        CaSession.getInstance().recordError(respMsgcodeStr);
                        log.append(respMsgcodeStr+" net err");
                        if (baseAuthor.supportsType(respMsgcodeStr)) {  
                            WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a c net inv");
                            cd = -1;
                        } else {  
                            cd = 399015;
                        }
                    }
                }
            } else {
                cd = authenticateUnrequested(ssid);
            }
            break;
        }
        case 4: {  
        	// Type 4 always fails with 399015 once the reply was not "0".
        	log.append("net err");
        	cd = 399015;
            break;
        }
        }
        WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a result:"+cd);
        return cd;
    }

    /**
     * Logs the handler out using a fresh createResult() value, then waits for hasLoginState() to
     * turn true. It checks before each of up to 3 one-second sleeps, so the wait is about 3 s at
     * most, and an interrupted sleep still counts. It returns nothing, so the caller's code is
     * fixed whether or not the state appears.
     */
    private static void waitForResponse(AuthHandler<AuthResult> handler) {
    	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a to b");
        handler.logout(handler.createResult());
        // try 3seconds
        int k = 0;
        while (!handler.hasLoginState()) {
            if (k >= 3) {
                break;
            }
            k++;
            try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				WifiUtils.logWithLevel("AuthTsk", Log.ERROR, "a 4.0 InterruptedException");
			}
        }
        WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a to e");
    }
    
    /**
     * Used when the handler sent no request. Online with a stored session succeeds with auth status
     * TWO, online without one gives 399003, and offline gives 399015.
     */
    private int authenticateUnrequested(String curSsid) {
        // cd stays 0 only on the online-with-session path.
        int cd = 0;
        boolean isOnline = ConnectionLogic.isOnlineWithSsid(curSsid);
        if (isOnline) {  
        	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a ua net ok");
            int ipstr = WifiAdmin.getInstance().getIpAddress();
            // The lookup uses the ssid field, not curSsid. Both hold the same value because
            // authenticate() passes the field.
            Object remoteAuthInfo = AuthInfoManager.getSessionInfo(ssid, ipstr+"");
            if (null == remoteAuthInfo) { 
            	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a ua no his");
                log.append("no request no history net ok");
                cd = 399003;
            } else {
                WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a ua has his");
                hasHistory = true;
                CaRecord.getInstance().setAuthStatus(AuthStatus.TWO.getValue());
                AuthInfoManager.removeStaleRecord();
                log.append("no request has history net ok");
            }
        } else {
            WifiUtils.logWithLevel("AuthTsk", Log.INFO, "a ua net err");
            log.append("no request net err");
            cd = 399015;
        }
        return cd;
    }
    
    public static AuthTask getInstance() {
        // Synchronized on the class, so concurrent first calls still create a single instance.
        synchronized (AuthTask.class) {
            if (null == instance) {  
                instance = new AuthTask();
            }
            return instance;
        }
    }
    
    /**
     * Returns 0, -1, 399003, 399012, 399015 or 399020. CaSession must have a current operation,
     * because connectionInfo.getOp() is called on it directly.
     */
    public final int execute() {
    	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "doTask b");
        ConnectionInfo connectionInfo = CaSession.getInstance().getCurrentOperation() ;
        ssid = CaSession.getInstance().getCurrentSsid();
        hasHistory = false;
        log.setLength(0);
        log.append(connectionInfo.getOp()).append("|");
        log.append(ssid).append("|");
        log.append(DateUtils.formatNow()).append("|");
        
        int cd = 0;
        try {
        	
        	WifiUtils.logWithLevel("AuthTsk", Log.DEBUG, "auth :"+connectionInfo.getOp());
            cd = authenticate(connectionInfo);
            
            // Checked after authentication, so Wi-Fi turned off during the attempt turns any code,
            // success included, into 399012 through the catch below.
            if (!WifiAdmin.getInstance().isWifiEnabled()) {
            	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "auth 2.0 wifi disable");
                throw new WifiOperationException();
            }
            
            if (cd != 0) {
            	WifiUtils.logWithLevel("AuthTsk", Log.INFO, "auth 3.0 "+cd);
                // 399003 means online without a stored record, so the network is kept. Every other
                // failure, -1 included, calls forgetNetwork for this SSID.
                if (cd != 399003 && cd != 0) {
                    WifiAdmin.getInstance().forgetNetwork(ssid);
                }
            } else {
                if (hasHistory) {
                    // A record that parse() accepts from stored data is reused and only gets a new
                    // transaction id and auth status TWO. Otherwise a full record is built, the
                    // same way as without history.
                    if (CaRecord.getInstance().parse(AuthInfoManager.getRecord(ssid))) {
                    	
                        // The transaction id comes from the current CaSession, which ties the
                        // reused record to this run.
                        CaRecord.getInstance().setTransactionId(CaSession.getInstance().getTid());
                        CaRecord.getInstance().setAuthStatus(AuthStatus.TWO.getValue());
                        WifiAdmin.getInstance().saveConfig();
                        WifiPrefs.setCaRecord(CaRecord.getInstance().serialize());
                        cd = 0;
                    } else {
                    	
                        CaRecord.getInstance().setIp(CaSession.getInstance().getIp());
                        CaRecord.getInstance().setIpString(WifiUtils.intToIpString(CaSession.getInstance().getIp()));
                        CaRecord.getInstance().setSsid(ssid);
                        CaRecord.getInstance().setOperation(connectionInfo);
                        CaRecord.getInstance().setAccount(CaSession.getInstance().getCurrentAccount());
                        CaRecord.getInstance().setTransactionId(CaSession.getInstance().getTid());
                        // The handler cannot be null here, because a missing handler makes
                        // authenticate() return 399015 and this branch needs 0. createResult()
                        // supplies the result stored in the record.
                        AuthHandler<AuthResult> baseAuthor = AuthManager.getInstance().getHandler(connectionInfo.getAuthType());
                        CaRecord.getInstance().setAuthResult(baseAuthor.createResult());
                        WifiAdmin.getInstance().saveConfig();
                        WifiPrefs.setCaRecord(CaRecord.getInstance().serialize());
                        cd = 0;
                    }
                } else {
                    // Full record: ip and ipString both come from the CaSession IP, ipString
                    // formatted as an IP string. saveConfig() runs before the serialized record
                    // is stored in WifiPrefs.
                    CaRecord.getInstance().setIp(CaSession.getInstance().getIp());
                    CaRecord.getInstance().setIpString(WifiUtils.intToIpString(CaSession.getInstance().getIp()));
                    CaRecord.getInstance().setSsid(ssid);
                    CaRecord.getInstance().setOperation(connectionInfo);
                    CaRecord.getInstance().setAccount(CaSession.getInstance().getCurrentAccount());
                    CaRecord.getInstance().setTransactionId(CaSession.getInstance().getTid());
                    // Non-null for the same reason as in the history branch.
                    AuthHandler<AuthResult> baseAuthor2 = AuthManager.getInstance().getHandler(connectionInfo.getAuthType());
                    CaRecord.getInstance().setAuthResult(baseAuthor2.createResult());
                    WifiAdmin.getInstance().saveConfig();
                    WifiPrefs.setCaRecord(CaRecord.getInstance().serialize());
                    cd = 0;
                }
            }
        } catch (WifiOperationException e) {
            // The Wi-Fi-disabled check, or any WifiOperationException in the try, yields 399012.
            // The log is still saved below.
            cd = 399012;
        }
        // Saved for every outcome, under the name "author".
        LogTask.getInstance().saveLog("author", log.toString());
        WifiUtils.logWithLevel("AuthTsk", Log.INFO, "doTask e cd:"+cd);
        return cd;
    }
}
