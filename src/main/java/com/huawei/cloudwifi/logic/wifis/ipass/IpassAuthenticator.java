/*
 * Runs hotspot login and logout through one shared AuthWiFi client and keeps its configuration
 * current. Each login or logout runs on a one-shot single-thread executor with a 100-second wait
 * and reports its outcome through the inherited message and loggedIn fields. LoginTask, LogoutTask
 * and UpdateThread all work on this instance's authClient and log buffer. login and LogoutTask
 * clear the buffer, so each saved entry holds only the text added since the last clear. The
 * singleton registers a local broadcast receiver when it is built, so a connect broadcast can
 * start a daily update on UpdateThread.
 */
package com.huawei.cloudwifi.logic.wifis.ipass;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;
import com.zennora.newbridgenet.wispr.impl.AuthWiFi;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class IpassAuthenticator extends AuthHandler<AuthResult> {
    /**
     * Created eagerly, so the receiver registration and client setup in the constructor run as
     * soon as the class is first used.
     */
    private static IpassAuthenticator authHandler = new IpassAuthenticator();
    AuthWiFi authClient;
    /**
     * Shared with the task classes, which append to it from executor threads; StringBuffer's
     * methods are synchronized.
     */
    StringBuffer log = new StringBuffer();

    private BroadcastReceiver receiver = new ConnectReceiver(this);

    private IpassAuthenticator() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_connect_tserice");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, intentFilter);
        authClient = new AuthWiFi(AppContext2.getContext());
        authClient.setProfileId("86-2001-111111111111-AND-3");
    }

    /**
     * Runs probeNetwork on its own thread and waits at most timeoutMills. A timeout, interruption
     * or failure is logged and leaves the result false. For example, with 10000 a probe that would
     * take 12 s yields false after 10 s, and shutdownNow then interrupts it.
     */
    public static boolean isNetWorkOk(int timeoutMills) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Callable<Boolean> task = new NetProbeTask();
        Future<Boolean> netOkRet = executorService.submit(task);
        Boolean ret = false;
        try {
            ret = netOkRet.get(timeoutMills, TimeUnit.MILLISECONDS);
        } catch (final Exception e) {
            WifiUtils.logWithLevel("IpassA", Log.ERROR,
                    "isNetWorkOk e:" + e.toString());
        } finally {
            executorService.shutdownNow();
        }
        return ret.booleanValue();
    }

    public static IpassAuthenticator getInstance() {
        return authHandler;
    }

    final synchronized void checkUpdate() {
        // 24*60*60*1000 = 86,400,000 ms, one day. UpdateThread stores the time only after a
        // successful unzip, so after a failed attempt every later connect broadcast starts another
        // one.
        if (System.currentTimeMillis() - IpassConfig.getLastUpdateTime() >= (24 * 60 * 60 * 1000)) {
            new UpdateThread(this).start();
        }
    }

    /**
     * Uses its own AuthWiFi instead of authClient and releases it in finally. The result is true
     * only when StartProbeNetwork returns 1; code stays -1 if anything throws.
     */
    static boolean probeNetwork() {
        int code = -1;
        StringBuffer log = new StringBuffer();
        try {
            WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                    "isNetOk b");
            AuthWiFi updateManager = new AuthWiFi(AppContext2.getContext());
            try {
                updateManager.setProfileId("86-2001-111111111111-AND-3");
                code = updateManager.StartProbeNetwork(null, null);
            } finally {
                updateManager.Release();
            }
            log.append(" resultCd:" + code);
            WifiUtils.logWithLevel("IpassA", Log.DEBUG,
                    "isNetOk e:" + log.toString());
        } catch (final Exception e) {
            WifiUtils.logWithLevel("IpassA", Log.ERROR,
                    "isNetWorkOk:" + e.toString());
        }
        WifiUtils.logWithLevel("IpassA", Log.INFO,
                "isNetWorkOk:" + log.toString());
        return code == 1;
    }

    @Override
    public final AuthResult createResult() {
        AuthResult result = new AuthResult();
        // Every result starts out with code 3.
        result.setCode(3);
        return result;
    }

    @Override
    public final void login(AuthRequest request) {
        WifiUtils.logWithLevel("IpassA", Log.DEBUG, "login b");
        log.setLength(0);
        log.append("login|");
        log.append(DateUtils.formatNow()).append("|");
        WifiAdmin wifiAdmin = WifiAdmin.getInstance();
        String bsid = wifiAdmin.getCurrentSsid();
        // bsid holds the current SSID. Login runs when no auth info is stored for this SSID and
        // IP, or when the 10-second probe fails. Short-circuiting means the probe runs only when a
        // record exists. Otherwise the device counts as already online: message becomes "0" and
        // the record is cleared.
        if (AuthInfoManager.getAuthInfo(bsid, "" + wifiAdmin.getIpAddress()) == null || !isNetWorkOk(10000)) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            Callable<Boolean> task = new LoginTask(this, request);
            Future<Boolean> loginResult = executorService.submit(task);
            try {
                // The returned value is ignored because LoginTask sets message itself. A timeout
                // or failure here overwrites message with "-99".
                loginResult.get(100 * 1000, TimeUnit.MILLISECONDS);
            } catch (final Exception e) {
                WifiUtils.logWithLevel("IpassA", Log.ERROR,
                        "doLogin e:" + e.toString());
                message = "-99";
                log.append("!exception!");
                LogTask.getInstance().saveLog("ipasauthor", log.toString());
            } finally {
                executorService.shutdownNow();
            }
        } else {
            message ="0";
            log.append(DateUtils.formatNow()).append("|");
            log.append("has history net ok");
            LogTask.getInstance().saveLog("ipasauthor", log.toString());
            AuthInfoManager.clearRecord(bsid);
        }
    }

    @Override
    public final void logout(AuthResult result) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Callable<Boolean> task = new LogoutTask(this);
        Future<Boolean> loginResult = executorService.submit(task);
        try {
            // As in login, the task's Boolean is ignored; only a timeout or failure here sets
            // loggedIn to false directly.
            loginResult.get(100 * 1000, TimeUnit.MILLISECONDS);
        } catch (final Exception e) {
            WifiUtils.logWithLevel("IpassA", Log.ERROR,
                    "doLogin e:" + e.toString());
            loggedIn = false;
            log.append("!exception!");
            LogTask.getInstance().saveLog("ipasauthor", log.toString());
        } finally {
            executorService.shutdownNow();
        }
    }

    @Override
    public final boolean supportsType(String wifiType) {
        // Returns false for every type, whatever wifiType holds.
        return false;
    }
}
