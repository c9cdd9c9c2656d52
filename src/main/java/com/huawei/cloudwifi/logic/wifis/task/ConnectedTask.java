/*
 * Reacts to network changes and to timer ticks during a logged-in Wi-Fi session, deciding whether
 * to keep, renew or end it. checkNetworkState compares live Wi-Fi state, SSID and IP with the
 * saved session and starts a one-minute timer when they differ. handleConnected checks that the
 * active network is still the session's Wi-Fi and actually reachable, then renews through
 * ContinueTask. Any outcome that does not keep the session takes a common teardown: forget the
 * network, broadcast the disconnect and notify 599000. handleTimeSlice runs on the real timer and
 * compares elapsed minutes with the slice limit to re-arm the timer, renew or log out. Both
 * handlers synchronize on the singleton, and handleTimeSlice may call handleConnected re-entrantly
 * on the same lock.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.cloudwifi.logic.synservertime.request.ServerTimeRequest;
import com.huawei.cloudwifi.logic.synservertime.request.ServerTimeResponse;
import com.huawei.cloudwifi.logic.wifis.StaticConnectionChangeReceiver;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.ipass.IpassAuthenticator;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectivityHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceResult;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.BroadcastUtils;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.SerialNumberUtils;
import com.huawei.cloudwifi.util.WifiUtils;

public class ConnectedTask {
    private static ConnectedTask instance = null;

    /**
     * Creates the single instance lazily while holding the class lock.
     */
    public static ConnectedTask getInstance() {
        ConnectedTask connectedTask;
        synchronized (ConnectedTask.class) {
            if (instance == null) {
                instance = new ConnectedTask();
            }
            connectedTask = instance;
        }
        return connectedTask;
    }

    public static void checkNetworkState() {
        boolean isConned = false;
        NetworkInfo info = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isConned is true only when Wi-Fi network info exists and reports CONNECTED; a null info
        // counts as not connected.
        if (!(info == null || NetworkInfo.State.CONNECTED != info.getState())) {
            isConned = true;
        }
        String ssid = WifiAdmin.getInstance().getCurrentSsid();
        int ip = WifiAdmin.getInstance().getIpAddress();
        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndnet b:" + isConned);
        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndnet iset:" + WifiPrefs.isSuspended());
        // The session counts as intact only when Wi-Fi is connected, the current SSID equals the
        // stored one and the current IP equals the CaRecord IP. Result 1 is sent only then.
        if (isConned && WifiPrefs.getSavedSsid().equals(ssid) && CaRecord.getInstance().getIp() == ip) {
            WifiLogic.getInstance().notifyResult(1);
        }
        // Logged in, but no longer on the session's network
        if (!(isConned && WifiPrefs.getSavedSsid().equals(ssid) && CaRecord.getInstance().getIp() == ip)
                && WifiPrefs.isConnected() && !WifiPrefs.isSuspended()) {
            // The timer starts only when the session flags say connected and not suspended, so a
            // suspended session or one already ended gets no timer.
            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndnet s oneMinute");
            StaticConnectionChangeReceiver.startOneMinuteTimer();
        }
    }

    /**
     * Ends the session on the server, forgets the saved SSID and sends the local disconnect
     * broadcast. handleTimeSlice uses it when a renewal ends the session.
     */
    private static void logout() {
        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "logout");
        ConnectionLogic.logout();
        WifiAdmin.getInstance().forgetNetwork(WifiPrefs.getSavedSsid());
        BroadcastUtils.sendLocalBroadcast("broadcast_disconnect_tserice");
    }

    /**
     * Returns 0 only when the session is kept. If WifiPrefs already says disconnected, it returns
     * 599000 without any teardown. Every other path tears down and also returns 599000.
     */
    public final synchronized int handleConnected(String reason, int type) {
        WifiUtils.logWithLevel("ConedTsk", Log.DEBUG, "hndr b");
        // Counts traffic first and cancels the one-minute timer from checkNetworkState, so that
        // timer does not fire while this check runs.
        TrafficCounterTask.getInstance().updateTraffic(true);
        StaticConnectionChangeReceiver.cancelOneMinuteTimer();
        if (!WifiPrefs.isConnected()) {
            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 2.0 disconnected!");
        } else {
            boolean noNet;
            NetworkInfo ni = ((ConnectivityManager) AppContext2.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (ni != null) {
                noNet = false;
            } else {
                noNet = true;
            }
            // When noNet is true the || short-circuits, so ni.isConnected() is never called on a
            // null ni.
            if (noNet || !ni.isConnected()) {
                LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + reason + " no net");
                WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.0 no net!");
                ExpSessionTask.getInstance();
                ExpSessionTask.saveSession(SerialNumberUtils.generateSerialNo());
                ErrLogoutTask.getInstance();
                ErrLogoutTask.handleErrLogout();
            } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.1 wifi");
                // The session counts as the same only when both the SSID and the IP match the
                // stored session values.
                if (WifiAdmin.getInstance().getCurrentSsid().equals(WifiPrefs.getSavedSsid())
                        && CaRecord.getInstance().getIp() == WifiAdmin.getInstance().getIpAddress()) {
                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.2 same");
                    boolean netOk;
                    // Auth type 3 checks reachability through IpassAuthenticator with a 35000
                    // argument; the other types use the server-time echo below.
                    if (CaRecord.getInstance().getOperation().getAuthType() == 3) {
                        netOk = IpassAuthenticator.isNetWorkOk(35000);
                    } else {
                        // The network works if the server echoes the request time back
                        String requestTime = "" + System.currentTimeMillis();
                        ServerTimeResponse timeResult = new ServerTimeRequest(requestTime).sendRequest();
                        // A null response or a keyword that differs from the request time both
                        // count as no network.
                        netOk = timeResult != null && requestTime.equals(timeResult.getKeyword());
                    }
                    boolean keepSession;
                    if (netOk) {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.2.1 net ok");
                        // For auth type 3 a reachable network is enough to keep the session, and
                        // no renewal is sent.
                        if (CaRecord.getInstance().getOperation().getAuthType() == 3) {
                            keepSession = true;
                        } else {
                            WifiPrefs.refreshElapsedMinutes();
                            int t = WifiPrefs.getSliceLimit();
                            int ct = WifiPrefs.getElapsedMinutes();
                            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.2.1.1 c<t");
                            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr t adjust");
                            // The renewal is sent on every net-ok path for the other auth types,
                            // whether ct is below t or not. Elapsed minutes are refreshed just
                            // before ct is read.
                            String retContinue = ContinueTask.getInstance().doTask(type);
                            // Below the limit, the session is kept unless the code is one of
                            // isErrorCode's set, so a timeout also keeps it. At or past the limit,
                            // only "000000" keeps it. Example with t=30: ct=29 and
                            // "requestNotToServer" keeps the session; ct=30 with the same code
                            // saves an expired session and logs out.
                            if (ct < t) {
                                if (!ContinueTask.isErrorCode(retContinue)) {
                                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.2.1.2");
                                    keepSession = true;
                                } else {
                                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr s lost");
                                    LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + reason + " c<t resume " + retContinue);
                                    ConnectionLogic.logout();
                                    keepSession = false;
                                }
                            } else if ("000000".equals(retContinue)) {
                                WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.2.1.3");
                                keepSession = true;
                            } else {
                                if ("requestNotToServer".equals(retContinue)) {
                                    ExpSessionTask.getInstance();
                                    // Uses the ID of the renewal just sent, so the saved expired
                                    // session refers to that request.
                                    ExpSessionTask.saveSession(ContinueTask.getInstance().getReqId());
                                }
                                LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + reason + " c>t resume " + retContinue);
                                ConnectionLogic.logout();
                                keepSession = false;
                            }
                        }
                    } else {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 2.2.2 net err");
                        LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + reason + " net err");
                        ExpSessionTask.getInstance();
                        ExpSessionTask.saveSession(SerialNumberUtils.generateSerialNo());
                        ConnectionLogic.logout();
                        keepSession = false;
                    }
                    // When keepSession is false, control falls through to the shared teardown
                    // after the branches.
                    if (keepSession) {
                        return 0;
                    }
                } else {
                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr net diff");
                    LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + reason + " ssid ip chang ");
                    ExpSessionTask.getInstance();
                    ExpSessionTask.saveSession(SerialNumberUtils.generateSerialNo());
                    ErrLogoutTask.getInstance();
                    ErrLogoutTask.handleErrLogout();
                }
            } else {
                // The active network is not Wi-Fi. For auth types 1, 2 and 4, a synchronous
                // traffic-price request built with (3, 1) is sent. No response or code "2" saves
                // the session under that request's ID; both cases then run the error logout.
                LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + reason + " gprs not wifi");
                if (AppContext2.isTypeOneTwoOrFour(CaRecord.getInstance().getOperation().getAuthType())) {
                    TrafficPriceParams info = ConnectionLogic.buildTrafficPriceParams(3, 1);
                    TrafficPriceResult result = new TrafficPriceRequest(info).fetchSync();
                    if (result == null || result.getResultCode().equals("2")) {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr 3.3.1 timeout");
                        ExpSessionTask.getInstance();
                        ExpSessionTask.saveSession(info.getBase().getReqID());
                    }
                }
                ErrLogoutTask.getInstance();
                ErrLogoutTask.handleErrLogout();
            }
            // Shared teardown for every connected-state path that did not return 0.
            WifiAdmin.getInstance().forgetNetwork(WifiPrefs.getSavedSsid());
            BroadcastUtils.sendLocalBroadcast("broadcast_disconnect_tserice");
            WifiLogic.getInstance().notifyResult(599000);
            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndr end");
        }
        return 599000;
    }

    /**
     * Returns 0 when the session goes on and 599000 when it ends, or passes on handleConnected's
     * nonzero result. With isCancel true, the near-end and slice checks are skipped and it goes
     * straight to a renewal.
     */
    public final synchronized int handleTimeSlice(boolean isCancel) {
        int result = 0;
        if (WifiPrefs.isConnected()) {
            WifiPrefs.refreshElapsedMinutes();
            int t = WifiPrefs.getSliceLimit();
            int th = WifiPrefs.getThreshold();
            int ct = WifiPrefs.getElapsedMinutes();
            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndtime t:" + t + ":th:" + th + ":ct:" + ct);
            if (!isCancel) {
                boolean isNearSessionCloseRound = true;
                if (!AppContext2.isTypeOneTwoOrFour(CaRecord.getInstance().getOperation().getAuthType())) {
                    isNearSessionCloseRound = false;
                } else {
                    // Online time is measured on the elapsedRealtime clock from the stored start
                    // time, so it ignores wall-clock changes.
                    long rt = SystemClock.elapsedRealtime() - WifiPrefs.getStartTime();
                    // Minutes online, rounded up after 40 seconds
                    long rm = rt / 60000;
                    // Examples: rt=100000 gives rm 1 with remainder 40000, which is not above
                    // 40000, so rm stays 1. rt=101000 gives rm 2.
                    if (rt % 60000 > 40000) {
                        rm++;
                    }
                    int limit = WifiPrefs.getSliceLimit();
                    int threshold = WifiPrefs.getThreshold();
                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "ISNSCR m:" + rm);
                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "ISNSCR t - t:" + (limit - threshold));
                    WifiUtils.logWithLevel("ConedTsk", Log.INFO, "ISNSCR t:" + limit);
                    // && binds tighter than ||. The round is near its end when fewer minutes
                    // remain than the threshold, or at most 6 remain, and the limit is not yet
                    // reached. With limit 60 and threshold 10: rm 52 gives true because 62>60. rm
                    // 45 gives false because 55≤60 and 51<60. rm 60 gives false.
                    if (threshold + rm > limit && rm < limit || rm < limit && rm + 6 >= limit) {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "ISNSCR true");
                    } else {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "ISNSCR false");
                        isNearSessionCloseRound = false;
                    }
                }
                if (!isNearSessionCloseRound) {
                    // One minute before the limit, the timer is only re-armed and no request is
                    // sent.
                    if (ct == t - 1) {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndtime r next");
                        StaticConnectionChangeReceiver.startRealTimer(false);
                        return 0;
                    }
                    // At or past the limit, a renewal is sent and the limit and elapsed time are
                    // read again, since the renewal may change them. An answered request with time
                    // left continues; otherwise the timer stops and the session logs out. An
                    // unanswered request runs the full DisconnectTask.
                    if (ct >= t) {
                        WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndtime logout");
                        LogTask.getInstance().saveLog("discon", DateUtils.formatNow() + "|" + t + " timeslice out");
                        String rs = ContinueTask.getInstance().doTask(2);
                        int newLimit = WifiPrefs.getSliceLimit();
                        int newElapsed = WifiPrefs.getElapsedMinutes();
                        if (!"requestNotToServer".equals(rs)) {
                            if (newElapsed < newLimit) {
                                StaticConnectionChangeReceiver.startRealTimer(false);
                                return 0;
                            }
                            StaticConnectionChangeReceiver.stopRealTimer();
                            logout();
                            return 599000;
                        }
                        DisconnectTask.getInstance().doTask();
                        return 599000;
                    }
                    // Mid-slice: auth types 1, 2 and 4 only update traffic. The others run
                    // handleConnected as a "ping" with type 2, and any nonzero result is returned
                    // at once because that call has already torn down.
                    if (AppContext2.isTypeOneTwoOrFour(CaRecord.getInstance().getOperation().getAuthType())) {
                        TrafficCounterTask.getInstance().updateTraffic(true);
                    } else {
                        WifiUtils.logWithLevel("ConedTsk", Log.DEBUG, "ipass ping");
                        int ret = handleConnected("ping", 2);
                        if (ret != 0) {
                            return ret;
                        }
                    }
                    StaticConnectionChangeReceiver.startRealTimer(false);
                    return 0;
                }
            }
            // Reached on cancel or near the end of a round. An unanswered renewal re-arms the
            // timer with true, an error code logs out, and any other code re-arms it with false.
            WifiUtils.logWithLevel("ConedTsk", Log.INFO, "hndtime scontinue");
            String continueCode = ContinueTask.getInstance().doTask(2);
            if (ContinueTask.isNotToServer(continueCode)) {
                StaticConnectionChangeReceiver.startRealTimer(true);
            } else if (ContinueTask.isErrorCode(continueCode)) {
                logout();
                result = 599000;
            } else {
                StaticConnectionChangeReceiver.startRealTimer(false);
            }
        } else {
            // The session is no longer connected, so the timer is stopped and 599000 is reported.
            WifiUtils.logWithLevel("ConedTsk", Log.ERROR, "hndtime err");
            StaticConnectionChangeReceiver.stopRealTimer();
            result = 599000;
        }
        return result;
    }
}
