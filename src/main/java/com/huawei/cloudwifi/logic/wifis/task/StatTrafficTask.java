/*
 * Starts a counted Wi-Fi session after authentication and returns 0 on success or a 3990xx error
 * code. When the auth type is neither charged nor 4, it applies a locally stored time-limit policy
 * for the service type. Otherwise it builds a traffic price request from CaRecord and CaSession
 * state, stored present info, unused accounts and error accounts, then sends it. A failed reply
 * logs out and forgets the network, while a successful reply stores consumption and session
 * parameters in WifiPrefs. Both successful paths then mark the connection active, start the
 * traffic count through TrafficCounterTask and re-check the network if it changed meanwhile.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.been.ErrorWifiAccount;
import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.been.ServiceLimit;
import com.huawei.cloudwifi.been.WifiBaseAccount;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoBroadcast;
import com.huawei.cloudwifi.logic.refreshtimelimit.RefreshTimeLimitManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.prefs.TrafficInfoStore;
import com.huawei.cloudwifi.logic.wifis.status.WifiStateMachine;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.ErrorAccountStore;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceResult;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.logic.wifis.trigger.TriggerManager;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.OperationUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.List;

public class StatTrafficTask {
    private static StatTrafficTask instance = null;
    /**
     * Holds the timestamps and outcome text of one doTask call. It is cleared at the start of each
     * call and written to LogTask under "starttraffic" once the outcome is known.
     */
    private StringBuffer logBuffer = new StringBuffer();

    /**
     * The instance is created lazily under the class lock, so every caller gets the same object.
     */
    public static StatTrafficTask getInstance() {
        StatTrafficTask statTrafficTask;
        synchronized (StatTrafficTask.class) {
            if (instance == null) {
                instance = new StatTrafficTask();
            }
            statTrafficTask = instance;
        }
        return statTrafficTask;
    }

    /**
     * Returns 0, or one of 399007, 399008, 399009, 399010 or 399011 when the price request fails.
     * The local-policy path always returns 0.
     */
    public final int doTask() {
        ServiceLimit sl;
        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "doTask b");
        WifiUtils.logWithLevel("StatTraTsk", Log.DEBUG, "s ");
        this.logBuffer.setLength(0);
        this.logBuffer.append(DateUtils.formatNow()).append("|");
        int errorCode = 0;
        int opeartion = CaRecord.getInstance().getOperation().getAuthType();
        int serviceType = CaRecord.getInstance().getOperation().getSerType();
        // Taken only when OperationUtils does not report the auth type as charged and the auth
        // type is not 4. In that case no server round trip happens.
        if (!OperationUtils.isCharged(opeartion) && 4 != opeartion) {
            // No price request needed: apply the locally configured time limit
            sl = RefreshTimeLimitManager.getInstance().getPolicy(serviceType + "");
            if (sl == null) {
                WifiUtils.logWithLevel("StatTraTsk", Log.ERROR, "no tml!");
                // Without a policy, only the time limit is set, to 60. The slice limit keeps
                // whatever value it had before.
                WifiPrefs.setTimeLimit(60);
            } else {
                WifiPrefs.setTimeLimit(sl.getConnectLimit());
                // The slice limit gets the same connect limit as the time limit.
                WifiPrefs.setSliceLimit(sl.getConnectLimit());
            }
            this.logBuffer.append(DateUtils.formatNow()).append("|");
            this.logBuffer.append("ok");
            LogTask.getInstance().saveLog("starttraffic", this.logBuffer.toString());
        } else {
            TrafficPriceParams trafficPriceParams = new TrafficPriceParams();
            trafficPriceParams.setOprType(1);
            // Sub type 2 is used on retry count 1 or while TriggerManager reports a trigger. Sub
            // type 1 is used otherwise.
            if (CaSession.getInstance().getRetryCount() == 1) {
                trafficPriceParams.setOprSubType(2);
            } else {
                boolean inMarketRegularTask = TriggerManager.getInstance().isTriggered();
                WifiUtils.logWithLevel("StatTraTsk", Log.DEBUG, "marketTaskRunning:" + inMarketRegularTask);
                if (inMarketRegularTask) {
                    trafficPriceParams.setOprSubType(2);
                } else {
                    trafficPriceParams.setOprSubType(1);
                }
            }
            trafficPriceParams.setTID(CaRecord.getInstance().getTransactionId());
            trafficPriceParams.setSn(WifiPrefs.getNextRequestSn());
            trafficPriceParams.setAID(AccountPrefs.getAid());
            trafficPriceParams.setSsID(CaRecord.getInstance().getSsid());
            // The account fields and a time limit of 0 are sent only when the session has an
            // account.
            if (CaRecord.getInstance().getAccount() != null) {
                trafficPriceParams.setWID(CaRecord.getInstance().getAccount().getWid());
                trafficPriceParams.setWType(CaRecord.getInstance().getAccount().getWType());
                trafficPriceParams.setAType(CaRecord.getInstance().getAccount().getAType());
                trafficPriceParams.setTimeLimit(0);
            }
            trafficPriceParams.setTimestamp(System.currentTimeMillis());
            trafficPriceParams.setAuthStatus(CaRecord.getInstance().getAuthStatus());
            // The instance returned here is discarded; loadSession is static.
            ExpSessionTask.getInstance();
            trafficPriceParams.setExpSession(ExpSessionTask.loadSession());
            trafficPriceParams.setOp(CaRecord.getInstance().getOperation().getOp());
            trafficPriceParams.setSerType(CaRecord.getInstance().getOperation().getSerType());
            String presentDate = TrafficInfoStore.getPresentDate();
            int presentToVer = TrafficInfoStore.getPresentToVer();
            // Present date and present toVer are joined as text, e.g. "abc" and 3 give "abc3". The
            // field is omitted while no present date is stored.
            if (!TextUtils.isEmpty(presentDate)) {
                trafficPriceParams.setCPVer(presentDate + presentToVer);
            }
            trafficPriceParams.setSupPush(1);
            // Unused accounts are looked up relative to the current account and attached only when
            // the list is non-empty. The same rule applies to error accounts and to pnum below.
            List<WifiBaseAccount> unusedAccountList = CaSession.getInstance().getUnusedAccounts(CaRecord.getInstance().getAccount());
            if (unusedAccountList != null && !unusedAccountList.isEmpty()) {
                trafficPriceParams.setUnusedWifiList(unusedAccountList);
            }
            List<ErrorWifiAccount> errorWifiAccounts = ErrorAccountStore.loadErrorAccounts();
            if (errorWifiAccounts != null && !errorWifiAccounts.isEmpty()) {
                trafficPriceParams.setErrWifiAcc(errorWifiAccounts);
            }
            String pnum = InfoManager.getInfo011();
            if (!TextUtils.isEmpty(pnum)) {
                trafficPriceParams.setPnum(pnum);
            }
            TrafficPriceResult trafficPriceResult = (TrafficPriceResult) new TrafficPriceRequest(trafficPriceParams).execute();
            this.logBuffer.append(DateUtils.formatNow()).append("|");
            // A null reply or result code "2" logs out and forgets the session SSID, giving
            // 399011. In this case error accounts and the saved exp session are not cleared, so
            // they are sent again on the next request.
            if (trafficPriceResult == null || trafficPriceResult.getResultCode().equals("2")) {
                ConnectionLogic.logout();
                WifiAdmin.getInstance().forgetNetwork(CaRecord.getInstance().getSsid());
                WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 1.0 399006");
                if (trafficPriceResult == null) {
                    this.logBuffer.append("result is null");
                } else {
                    this.logBuffer.append("gaf cd:" + trafficPriceResult.getResultCode());
                }
                errorCode = 399011;
            } else {
                DayConsume consume = trafficPriceResult.getDayConsume();
                if (consume != null) {
                    // The daily total is time left plus time used, so left 30 and used 10 give 40.
                    WifiPrefs.setDayTotalTime(consume.getTimeLeft() + consume.getTimeUsed());
                    WifiPrefs.setDayUsedTime(consume.getTimeUsed());
                } else {
                    WifiUtils.logWithLevel("StatTraTsk", Log.ERROR, "hnd 1.0 ");
                }
                // Reached for every reply other than null or "2", whether or not it reports
                // success.
                ErrorAccountStore.clearErrorAccounts();
                ExpSessionTask.getInstance();
                ExpSessionTask.clearSession();
                if (trafficPriceResult.getBaseAccount() != null) {
                    // The SSID from the returned base account is saved before the success check.
                    // The forget call below therefore targets it, or the previously saved SSID
                    // when no base account came back.
                    WifiPrefs.saveSsid(trafficPriceResult.getBaseAccount().getId());
                }
                if (!trafficPriceResult.isSuccess()) {
                    ConnectionLogic.logout();
                    WifiAdmin.getInstance().forgetNetwork(WifiPrefs.getSavedSsid());
                    WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 2.0 rcd:" + trafficPriceResult.getResultCode());
                    this.logBuffer.append("interface cd:" + trafficPriceResult.getResultCode());
                    // Maps 303001→399007, 302006→399008, 303004→399009 and 303005→399010. Any
                    // other unsuccessful code gives 399011.
                    if ("303001".equals(trafficPriceResult.getResultCode())) {
                        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 2.1 399007");
                        errorCode = 399007;
                    } else if ("302006".equals(trafficPriceResult.getResultCode())) {
                        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 2.2 399008");
                        errorCode = 399008;
                    } else if ("303004".equals(trafficPriceResult.getResultCode())) {
                        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 2.3 399009");
                        errorCode = 399009;
                    } else if ("303005".equals(trafficPriceResult.getResultCode())) {
                        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 2.4 399010");
                        errorCode = 399010;
                    } else {
                        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 2.5 399016");
                        errorCode = 399011;
                    }
                } else {
                    String info = "result:" + trafficPriceResult;
                    // Passes the day consumption, presents, server time, remain prompt and present
                    // time to TrafficAccountManager, tagged "traffic".
                    TrafficAccountManager.getInstance().saveResult(trafficPriceResult.getDayConsume(), trafficPriceResult.getDayPresent(), trafficPriceResult.getServersTime(), trafficPriceResult.getRemainPrompt(), trafficPriceResult.getPresentTime(), "traffic", true);
                    errorCode = 0;
                    this.logBuffer.append("ok");
                    WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "hnd 3.0 ");
                }
            }
            LogTask.getInstance().saveLog("starttraffic", this.logBuffer.toString());
            // Only a successful reply reaches this block, so trafficPriceResult is non-null here.
            if (errorCode == 0) {
                if (trafficPriceResult.getBaseAccount() != null) {
                    AppContext.getContext();
                    AccountInfoBroadcast.broadcastAccount(trafficPriceResult.getBaseAccount());
                }
                // The SID becomes the session token. The slice limit and time slice both take the
                // returned time slice.
                WifiPrefs.setToken(trafficPriceResult.getSID());
                WifiPrefs.setSliceLimit(trafficPriceResult.getTimeSlice());
                WifiPrefs.setTimeSlice(trafficPriceResult.getTimeSlice());
                WifiPrefs.setThreshold(trafficPriceResult.getThreshold());
                // Time records are reset before the adjust base and base time are both set from
                // the server time.
                WifiPrefs.resetTimeRecords();
                WifiPrefs.setAdjustBase(trafficPriceResult.getServersTime());
                WifiPrefs.setBaseTime(trafficPriceResult.getServersTime());
                WifiPrefs.setTimeLimit(trafficPriceResult.getTimeLimit());
                WifiPrefs.setOffset(trafficPriceResult.getOffset());
            }
            // A non-zero code returns here, skipping the connection-state setup below.
            if (errorCode != 0) {
                WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "doTask e");
                return errorCode;
            }
        }
        // Shared tail of the local-policy path and the successful priced path.
        WifiPrefs.setConnectedState(true);
        WifiPrefs.setTrafficStopped(false);
        // Overwrites any SSID saved from the reply's base account with the session SSID.
        WifiPrefs.saveSsid(CaRecord.getInstance().getSsid());
        WifiPrefs.setTrafficPaused(false);
        WifiUtils.logWithLevel("StatTraTsk", Log.DEBUG, "serType:" + serviceType);
        // Service types 1 and 2 are marked as timed services; all others are not.
        if (2 == serviceType || 1 == serviceType) {
            WifiPrefs.setTimedService(true);
        } else {
            WifiPrefs.setTimedService(false);
        }
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so later durations do not
        // shift when the wall clock is changed.
        WifiPrefs.setStartTime(SystemClock.elapsedRealtime());
        WifiPrefs.setSuspended(false);
        BroadcastUtils.sendLocalBroadcast("broadcast_connect_tserice");
        // When no baseline is stored yet, this call only records the current byte count as the
        // starting point. Otherwise the bytes since the stored baseline are added to both the
        // doubt and used flow.
        TrafficCounterTask.getInstance().updateTraffic(true);
        String sid = WifiAdmin.getInstance().getCurrentSsid();
        int ip = WifiAdmin.getInstance().getIpAddress();
        // If the connected SSID or IP no longer matches the session's, the connection
        // changed during this task, so it is checked again.
        if (!CaRecord.getInstance().getSsid().equals(sid) || CaRecord.getInstance().getIp() != ip) {
            WifiStateMachine.getInstance().sendMessageOnce(7);
        }
        WifiUtils.logWithLevel("StatTraTsk", Log.INFO, "doTask e");
        return 0;
    }
}
