/*
 * Sends gateway requests through one cached NSP client, signing them first when they ask for it
 * and retrying on specific failures. call() registers a set of retry budgets for the request, then
 * signAndCall signs under a shared lock and hands off to callInternal. callInternal builds or
 * reuses the client, makes the call and loops on network or access-token errors. disposeResult
 * then checks the reply's resultCode and may refresh a token and re-enter signAndCall. Every retry
 * path draws from the budgets through canRetry, which bounds this mutual recursion, and call()
 * removes the budgets when the chain finishes.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import android.text.TextUtils;

import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.account.t_account.CheckAccountResult;
import com.huawei.cloudwifi.logic.request.GafRequest;
import com.huawei.cloudwifi.util.log.LibLog;
import com.huawei.opengw.android.NSPClient;
import com.huawei.opengw.android.NSPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class GafRequestClient {
    /**
     * Built once at class initialisation from AccountConfig's scheme and API host, so later
     * changes to that config do not reach it.
     */
    private static final String BASE_URL = ((AccountConfig.getSchemeUrl() + "://") + AccountConfig.getApiHost()) + "/rest.php";
    private static final GafRequestClient INSTANCE = new GafRequestClient();
    /**
     * Shared by all requests between calls; set lazily in callInternal and cleared when the access
     * token is rejected or by resetClient.
     */
    private NSPClient client;
    /**
     * Guards signing and token refresh; Java monitors are reentrant, so disposeResult can hold it
     * while calling signAndCall, which takes it again.
     */
    private Object lock = new Object();
    /**
     * Per-request retry budgets keyed by the request object, present only while call() is running
     * for that request.
     */
    private Map<Object, HashMap<String, Integer>> retryCounts = new HashMap();

    private GafRequestClient() {
    }

    /**
     * Post-processes a raw reply by its resultCode. Returns null for an empty reply, a null
     * request or a reply with no code. For 100006 it refreshes the business token and re-sends
     * once under Token_Exception. For 100004, 100005 and 100007 it reopens the account and
     * re-sends once under Sign_Fail, returning the original reply if it cannot. Any other code,
     * including 000006, returns the reply as is.
     */
    private String disposeResult(GafRequest gafrequest, String rst) {
        CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "disposeResult start");
        if (TextUtils.isEmpty(rst) || gafrequest == null) {
            LibLog.logWithError("GAFRequestMgr", "rst or request is null", null);
            return null;
        }
        String errCode = parseResultCode(rst);
        CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "errCode: " + errCode);
        if (TextUtils.isEmpty(errCode)) {
            return null;
        }
        // The refresh here is best effort: whether it succeeds or not, control falls through and
        // the reply is returned unchanged.
        if ("000006".equals(errCode)) {
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "GAF_SUCCESS_NEEDTOSTATIC code");
            if (setBusinessToken()) {
                CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "GAF_SUCCESS_NEEDTOSTATIC set static token suc!");
            }
        } else if ("100006".equals(errCode)) {
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "GAF_TOKENERR_TOSTATICAGAIN code");
            synchronized (this.lock) {
                // If the refresh fails, or it works but the Token_Exception budget is spent, the
                // error reply is dropped and null is returned.
                if (setBusinessToken()) {
                    if (canRetry(gafrequest, "Token_Exception")) {
                        return signAndCall(gafrequest);
                    }
                    return null;
                }
                LibLog.logWithError("GAFRequestMgr", "set token fail", null);
                return null;
            }
        } else if ("100004".equals(errCode) || "100005".equals(errCode) || "100007".equals(errCode)) {
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "GAF_TOKEN_INVALID code");
            synchronized (this.lock) {
                rst = retryAfterSignFail(gafrequest, rst);
                return rst;
            }
        }
        CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "disposeResult end");
        return rst;
    }

    /**
     * Returns the resultCode field, null when the reply parses but has no such field, or the empty
     * string when the reply is not valid JSON; disposeResult treats both as having no code.
     */
    private static String parseResultCode(String rst) {
        String errCode = "";
        try {
            errCode = JsonUtil.getString(new JSONObject(rst), "resultCode", null);
        } catch (Exception e) {
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAFMgr: " + e.getMessage());
        }
        return errCode;
    }

    public static GafRequestClient getInstance() {
        return INSTANCE;
    }

    public static Base newBase() {
        return new Base();
    }

    /**
     * Signs the request if it needs app or static signing, then sends it. Signing needs a
     * non-empty current account token. A missing token, or a nonzero C.f3 result other than 4,
     * returns null without sending. A result of 4 reopens the account and re-enters this method
     * through retryAfterSignFail. Requests that need neither signature go straight to
     * callInternal.
     */
    private String signAndCall(GafRequest gafrequest) {
        String rst = null;
        CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAFSign start");
        if (gafrequest != null) {
            boolean isAppSign = gafrequest.isNeedAppSign();
            boolean isStaticSign = gafrequest.isNeedStaticSign();
            if (isAppSign || isStaticSign) {
                synchronized (this.lock) {
                    int signType = gafrequest.getSignType();
                    String sotoken = AccountPrefs.getCurrentAccount();
                    if (!isTokenPresent(sotoken)) {
                        LibLog.logWithError("GAFRequestMgr", "token err: sotoken is empty", null);
                        return null;
                    }
                    int errorCode = C.f3(sotoken, gafrequest.getPayload(), signType, isAppSign, isStaticSign);
                    if (4 == errorCode) {
                        LibLog.logWithError("GAFRequestMgr", "token null", null);
                        return retryAfterSignFail(gafrequest, null);
                    } else if (errorCode != 0) {
                        LibLog.logWithError("GAFRequestMgr", "token err:" + errorCode, null);
                        return null;
                    }
                }
            }
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAFSign end");
            // When entered from call(), the network call runs after the lock is released, so other
            // requests can sign while this one is in flight.
            rst = callInternal(gafrequest);
        }
        return rst;
    }

    /**
     * Reopens the account through AccountManager and, if that succeeds and the Sign_Fail budget
     * allows, re-sends through signAndCall. A request named checkAccountReq is never retried here.
     * Without a retry the given rst comes back: null when called from signAndCall, the original
     * error reply when called from disposeResult.
     */
    private String retryAfterSignFail(GafRequest gafrequest, String rst) {
        if (!"checkAccountReq".equals(gafrequest.getServiceName())) {
            CheckAccountResult checkAccountResult = AccountManager.getInstance().openAccount();
            if (checkAccountResult != null && checkAccountResult.isSuccess() && canRetry(gafrequest, "Sign_Fail")) {
                rst = signAndCall(gafrequest);
            }
        }
        return rst;
    }

    private static boolean isTokenPresent(String sotoken) {
        return !TextUtils.isEmpty(sotoken);
    }

    /**
     * Sends the request with the cached client, building one from the current access token when
     * none is cached, and passes the reply to disposeResult. It loops only after an NSPException
     * that still has a retry budget left; a null access token or any other failure returns null.
     */
    private String callInternal(GafRequest gafrequest) {
        while (true) {
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAFInternel start");
            gafrequest.resetSession();
            NSPClient current;
            NSPClient existing = this.client;
            if (existing == null) {
                String at = AccountManager.getInstance().getAccessToken();
                if (at == null) {
                    CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "CallGAF: AT is null");
                    current = null;
                } else {
                    NspApiClient nspApiClient = new NspApiClient(at);
                    nspApiClient.setApiUrl(BASE_URL);
                    String host = AccountConfig.getApiHostBackup();
                    // When a backup API host is configured, it is applied on top of BASE_URL
                    // through setApiHost.
                    if (host != null) {
                        nspApiClient.setApiHost(host);
                    }
                    // Caching the client means the access token read above is reused by later
                    // calls until the client is cleared.
                    this.client = nspApiClient;
                    current = nspApiClient;
                }
            } else {
                current = existing;
            }
            if (current == null) {
                LibLog.logWithError("GAFRequestMgr", "CallGAF: client or request is null", null);
                return null;
            }
            String rst;
            try {
                HashMap<String, Object> paramMap = new HashMap();
                // The parameters go as a single entry keyed by the request name. getTimeoutMs()
                // fills both timeout arguments.
                paramMap.put(gafrequest.getServiceName(), gafrequest.getPayload());
                rst = current.call(gafrequest.getParams(), paramMap, gafrequest.getTimeoutMs(), gafrequest.getTimeoutMs());
            } catch (NSPException e) {
                int ex = e.getCode();
                CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "NSPException code : " + ex + " msg: " + e.getMessage());
                // Code 2 retries with the same client while Net_Error retries remain; that budget
                // starts at getRetries().
                if (ex == 2) {
                    CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "nsp service unvalible");
                    if (!canRetry(gafrequest, "Net_Error")) {
                        return null;
                    }
                } else if (ex == 6 || ex == 102) {
                    // access token rejected: drop it and the client, then retry once with a fresh one
                    CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "at is invalid!");
                    AccountManager.getInstance().invalidAccessToken();
                    // Clearing the client makes the next loop pass build a new one from whatever
                    // access token AccountManager now returns; if that is empty, the loop stops
                    // below instead.
                    this.client = null;
                    gafrequest.resetSession();
                    if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                        LibLog.logWithError("GAFRequestMgr", "at is invalid!", null);
                        return null;
                    } else if (!canRetry(gafrequest, "At_Timeout")) {
                        return null;
                    }
                } else {
                    LibLog.logWithError("GAFRequestMgr", "NSPException: " + e.getMessage(), null);
                    return null;
                }
                // Each branch that did not return ends here and repeats the whole attempt,
                // including the client lookup.
                continue;
            }
            CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAFInternel end");
            return disposeResult(gafrequest, rst);
        }
    }

    /**
     * Uses up one unit of the named budget and reports whether one was available. Returns false
     * for a null request or for a request with no registered budgets, such as one not sent through
     * call(). Example: with getRetries() of 2, Net_Error answers true, true, then false, so code 2
     * allows three send attempts in all.
     */
    private boolean canRetry(GafRequest gafrequest, String type) {
        boolean ret = false;
        if (gafrequest == null) {
            LibLog.logWithError("GAFRequestMgr", "canRetry's request is null", null);
        } else {
            synchronized (this.retryCounts) {
                HashMap<String, Integer> counts = this.retryCounts.get(gafrequest);
                if (counts != null) {
                    // Every caller passes one of the four keys that call() registers, so this
                    // lookup finds a value whenever counts exists.
                    int num = counts.get(type).intValue();
                    CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "requestName:" + gafrequest.getServiceName() + " |typr: " + type + " |num: " + num);
                    if (num > 0) {
                        ret = true;
                        counts.put(type, Integer.valueOf(num - 1));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Calls C.f2 at most twice with the current account token, treating a result of 0 or 3 as
     * success. Returns false without calling when that token is empty.
     */
    private static boolean setBusinessToken() {
        String sotoken = AccountPrefs.getCurrentAccount();
        if (isTokenPresent(sotoken)) {
            int ret = C.f2(sotoken, null, 1);
            if (ret == 0 || 3 == ret) {
                CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "setBussiness token success!");
                return true;
            }
            ret = C.f2(sotoken, null, 1);
            if (ret == 0 || 3 == ret) {
                CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "setBussiness token success!");
                return true;
            }
            LibLog.logWithError("GAFRequestMgr", "setBussiness token failed!", null);
        } else {
            LibLog.logWithError("GAFRequestMgr", "setBussiness token failed:sotoken is empty", null);
        }
        return false;
    }

    /**
     * Entry point. Returns null for a null request or for one already registered in retryCounts.
     * Otherwise it registers fresh budgets, getRetries() for Net_Error and one each for the other
     * three, then runs the signed call. The budgets are removed afterwards so the same object can
     * be sent again.
     */
    public final String call(GafRequest gafrequest) {
        String rst = null;
        synchronized (this.retryCounts) {
            if (gafrequest == null || this.retryCounts.get(gafrequest) != null) {
                LibLog.logWithError("GAFRequestMgr", "callGAF params is null:" + (gafrequest == null), null);
                return rst;
            }
            HashMap<String, Integer> counts = new HashMap();
            counts.put("Net_Error", Integer.valueOf(gafrequest.getRetries()));
            counts.put("At_Timeout", Integer.valueOf(1));
            counts.put("Token_Exception", Integer.valueOf(1));
            counts.put("Sign_Fail", Integer.valueOf(1));
            this.retryCounts.put(gafrequest, counts);
        }
        CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAF begin:" + gafrequest.getServiceName());
        rst = signAndCall(gafrequest);
        synchronized (this.retryCounts) {
            this.retryCounts.remove(gafrequest);
        }
        CloudLogger.debug("LibV1.0.1", "GAFRequestMgr", "callGAF end:" + gafrequest.getServiceName());
        return rst;
    }

    /**
     * Drops the cached client so the next callInternal builds a new one from the current access
     * token.
     */
    public final void resetClient() {
        this.client = null;
    }
}
