/*
 * Singleton that keeps today's traffic figures (time left, time used, base present, present
 * version) and refreshes them from the account-info request. Callers queue a ResultCallback
 * through queryDayConsume or force a refresh. updateDayConsume decides whether to requery, and
 * requeryAll either broadcasts needSendContinueTraffic when isInfo004 holds or starts
 * AccountInfoUpdateTask. Results come back through saveResult, which writes TrafficInfoStore,
 * sends local broadcasts and starts a CallbackNotifier thread. Two AtomicBoolean flags keep at
 * most one fetch thread and one notifier thread running at a time, and receivers for account
 * readiness, connectivity and day change retrigger requeries.
 */
package com.huawei.cloudwifi.logic.trafficaccountinfo;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.ActionValue;
import com.huawei.cloudwifi.been.CountValue;
import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.been.PresentData;
import com.huawei.cloudwifi.logic.ResultCallback;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.synservertime.SyncTimeManager;
import com.huawei.cloudwifi.logic.trafficaccountinfo.prefs.TrafficInfoStore;
import com.huawei.cloudwifi.util.BroadcastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrafficAccountManager {
    private static final String TAG = "TRAAIL";
    private static TrafficAccountManager instance = null;
    /**
     * Set by requeryByAccount through getAndSet and cleared at the end of
     * AccountInfoUpdateTask.run.
     */
    AtomicBoolean accountInfoRunning = new AtomicBoolean(false);
    private BroadcastReceiver accountReceiver = new AccountInfoReceiver(this);
    private boolean accountReceiverRegistered = false;
    /**
     * Set in notifyCallbacks and cleared by CallbackNotifier.run, so a notification arriving while
     * one runs starts no second thread.
     */
    AtomicBoolean callbackRunning = new AtomicBoolean(false);
    /**
     * Additions and removals take the lock field, but isEmpty and iteration do not.
     */
    List<ResultCallback<DayConsume>> callbacks = new ArrayList<>();
    private BroadcastReceiver connectChangeReceiver = new ConnectChangeReceiver(this);
    private BroadcastReceiver differentDayReceiver = new DifferentDayReceiver(this);
    private DayConsume dayConsume;
    private boolean dynamicReceiverRegistered = false;
    /**
     * Counts forced updates since the last saveResult. A value above 1 at save time schedules a
     * follow-up requery.
     */
    private int forceUpdateCount = 0;
    /**
     * Bound to the main looper, so delayed requeries run on the UI thread, not the caller's
     * thread.
     */
    private Handler handler = new MainThreadHandler(this, Looper.getMainLooper());
    byte[] lock = new byte[0];

    private TrafficAccountManager() {
        // Registered once for the life of the singleton, since the instance is never discarded.
        BroadcastUtils.registerLocalReceiver(this.differentDayReceiver, "differentDayBroadCast");
    }

    public static TrafficAccountManager getInstance() {
        TrafficAccountManager trafficAccountManager;
        synchronized (TrafficAccountManager.class) {
            if (instance == null) {
                instance = new TrafficAccountManager();
            }
            trafficAccountManager = instance;
        }
        return trafficAccountManager;
    }

    /**
     * Sums values whose actId is "2001". Null gives 0; [2001:30, 2001:20, 3000:5] gives 50.
     */
    private static int sumValueOf2001Type(List<ActionValue> actionList) {
        int value = 0;
        if (actionList != null) {
            for (ActionValue ac : actionList) {
                if ("2001".equals(ac.getActId())) {
                    value += ac.getValue();
                }
            }
        }
        return value;
    }

    /**
     * Complement of sumValueOf2001Type: the same list [2001:30, 2001:20, 3000:5] gives 5.
     */
    private static int sumValueOfOtherTypes(List<ActionValue> actionList) {
        int value = 0;
        if (actionList != null) {
            for (ActionValue ac : actionList) {
                if (!"2001".equals(ac.getActId())) {
                    value += ac.getValue();
                }
            }
        }
        return value;
    }

    private synchronized void updateDayConsume(boolean needUpdate) {
        boolean outdated = false;
        TrafficLog.log(TAG, "updateDayConsume:" + needUpdate + " fbgai:" + false);
        // Any call clears the day-changed flag that DifferentDayReceiver sets, whether or not a
        // requery follows.
        TrafficInfoStore.setDayChanged(false);
        if (needUpdate) {
            this.forceUpdateCount++;
            TrafficLog.log(TAG, "updateDayConsume fc:" + this.forceUpdateCount);
        } else {
            long startTime = TrafficInfoStore.getStartTime();
            // Unforced calls requery only when the last save time is not today, so a second
            // unforced call on the same day does nothing.
            if (SyncTimeManager.getInstance().isToday(startTime) != 1) {
                outdated = true;
            }
            needUpdate = outdated;
        }
        TrafficLog.log(TAG, "updateDayConsume isNeedUpdate:" + needUpdate);
        if (needUpdate) {
            requeryAll();
        }
    }

    /**
     * Posts trafficAccountInfoUpdated with the amount and whether it came from 2001 presents.
     * isFirst is true only the first time a positive value arrives after the over-limit flag is
     * clear, because setting that flag makes later positive values carry false. Zero or negative
     * values carry no isFirst extra.
     */
    private static void sendLeftTimeBroadcast(int timeLeft, boolean presentRet) {
        boolean isFirst;
        Intent intent = new Intent();
        intent.putExtra("value", timeLeft);
        intent.putExtra("marketPresent", presentRet);
        if (timeLeft <= 0) {
            isFirst = false;
        } else if (TrafficInfoStore.isOverLimit()) {
            isFirst = false;
            intent.putExtra("isFirst", false);
        } else {
            TrafficInfoStore.setOverLimit();
            isFirst = true;
            intent.putExtra("isFirst", true);
        }
        String leftTimeMsg = "sendBroadToUptLeftTime lefttime:" + timeLeft + " flg:" + isFirst;
        BroadcastUtils.sendLocalBroadcast("trafficAccountInfoUpted", intent);
    }

    /**
     * Failures and successes share this path. If no callback is queued, or a notifier thread is
     * already running, this outcome is not delivered.
     */
    private void notifyCallbacks(Boolean isSuccess, String code, DayConsume dayConsume, String inter) {
        if (this.callbacks.isEmpty()) {
            TrafficLog.log(TAG, "callBack is empty");
        } else if (!this.callbackRunning.getAndSet(true)) {
            new Thread(new CallbackNotifier(this, inter, isSuccess, dayConsume, code), "trafficcallback-" + System.currentTimeMillis()).start();
        }
    }

    /**
     * Idempotent; the flag is reset and the receiver unregistered in saveResult.
     */
    final synchronized void registerDynamicReceiver() {
        if (!this.dynamicReceiverRegistered) {
            TrafficLog.log(TAG, "registerDynamicReceiver");
            this.dynamicReceiverRegistered = true;
            BroadcastUtils.registerReceiverWithPermission(this.connectChangeReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
        }
    }

    /**
     * Registered only while no aid exists; requeryByAccount unregisters it once an aid is present.
     */
    private synchronized void registerAccountReceiver() {
        if (!this.accountReceiverRegistered) {
            TrafficLog.log(TAG, "registerConnectChangeReceiverForAccount");
            this.accountReceiverRegistered = true;
            BroadcastUtils.registerReceiverWithPermission(this.accountReceiver, "broadcast_init_account_on_responsed");
        }
    }

    /**
     * When isInfo004 holds, no account request is made here; the needSendContinueTraffic broadcast
     * takes its place.
     */
    final void requeryAll() {
        if (InfoManager.isInfo004()) {
            TrafficLog.log(TAG, "updateDayConsume connected");
            BroadcastUtils.sendLocalBroadcast("needSendContinueTraffic");
        } else {
            TrafficLog.log(TAG, "updateDayConsume not connected");
            requeryByAccount();
        }
    }

    final void requeryByAccount() {
        TrafficLog.log(TAG, "updateByAccountInfo");
        // Without an aid, queued callbacks get the "null" error and the account receiver waits to
        // retry once the account is ready.
        if (TextUtils.isEmpty(AccountPrefs.getAid())) {
            registerAccountReceiver();
            notifyFailure("null", "getAccountInfo");
            return;
        }
        if (this.accountReceiverRegistered) {
            TrafficLog.log(TAG, "unRegisterConnectChangeReceiverForAccount");
            this.accountReceiverRegistered = false;
            BroadcastUtils.unregisterReceiver(this.accountReceiver);
        }
        // getAndSet makes the check and the set one step, so two concurrent calls cannot both
        // start a fetch thread.
        if (!this.accountInfoRunning.getAndSet(true)) {
            new Thread(new AccountInfoUpdateTask(this), "updateaccountinfo-" + System.currentTimeMillis()).start();
        }
    }

    /**
     * A stored value of 0 triggers a forced refresh, but 0 is still returned to this caller.
     */
    private synchronized int getBasePresent() {
        int presentb;
        presentb = TrafficInfoStore.getBasePresent();
        if (presentb == 0) {
            refreshDayConsume(true);
        }
        TrafficLog.log(TAG, "getBasePresent:b:" + presentb);
        return presentb;
    }

    /**
     * Called with the parsed response. It persists the consume and present data, applies server
     * time, accepts present details only in version order, sends the matching broadcasts and
     * finally reports success to the callbacks. Synchronized, so concurrent results are applied
     * one at a time.
     */
    public final synchronized void saveResult(DayConsume consume, PresentData presentData, long serversTime, int prompt, CountValue countValue, String inter, boolean forSpreadPresentTimeTip) {
        int timeWithAction;
        String oldVerStr;
        String newDate;
        TrafficLog.log(TAG, "saveResult:b");
        // A successful save ends the retry-on-connectivity mode started by a failed fetch.
        if (this.dynamicReceiverRegistered) {
            TrafficLog.log(TAG, "unRegisterDynamicReceiver");
            this.dynamicReceiverRegistered = false;
            BroadcastUtils.unregisterReceiver(this.connectChangeReceiver);
        }
        boolean needLeftTimeBroad = false;
        SyncTimeManager.getInstance();
        // The start time is taken from the server clock before applyServerTime below, and
        // updateDayConsume later compares it against today.
        TrafficInfoStore.setStartTime(SyncTimeManager.getCurrentServerTime());
        // Any non-null consume needs a left-time broadcast unless a present broadcast below
        // replaces it.
        if (consume != null) {
            needLeftTimeBroad = true;
        }
        TrafficLog.log(TAG, "saveDayConsume:b");
        if (consume != null) {
            this.dayConsume = consume;
            String consumeMsg = "saveDayConsume:d:" + this.dayConsume;
            TrafficInfoStore.setTimeLeft(consume.getTimeLeft());
            TrafficInfoStore.setTimeUsed(consume.getTimeUsed());
        }
        TrafficLog.log(TAG, "saveBasePresent:b");
        if (presentData != null) {
            String basePresentMsg = "saveBasePresent:" + presentData;
            TrafficInfoStore.setBasePresent(presentData.getBasePresent());
            BroadcastUtils.sendLocalBroadcast("basePresentUpt");
        }
        SyncTimeManager.getInstance().applyServerTime(serversTime);
        int presentTimeSaved10 = 0;
        int presentTime11 = 0;
        String oldDate = TrafficInfoStore.getPresentDate();
        TrafficLog.log(TAG, "forceUpdateCount:" + this.forceUpdateCount);
        // No present details: nothing is stored for the present version, but repeated forced
        // updates still schedule requeryAll after 1 s.
        if (presentData == null || presentData.getPresentDetails() == null || presentData.getPresentDetails().isEmpty()) {
            if (this.forceUpdateCount > 1) {
                this.handler.sendEmptyMessageDelayed(2, 1000);
            }
            this.forceUpdateCount = 0;
        } else {
            oldVerStr = TrafficInfoStore.getPresentToVerText();
            // A stored present date that differs from the new present date clears the old version
            // string, so the check below accepts the data.
            if (TextUtils.isEmpty(oldDate) || oldDate.equals(presentData.getDate())) {
                TrafficLog.log(TAG, "no old or same");
            } else {
                oldVerStr = "";
            }
            int oldVer = TrafficInfoStore.getPresentToVer();
            int newVer = presentData.getFromVer();
            TrafficLog.log(TAG, "oldVerStr:" + oldVerStr + " newVer:" + newVer);
            // Accepts only the next version in sequence, or any version when no old one exists. A
            // stored present toVer of 4 accepts fromVer 5. With fromVer 7 nothing is stored, and
            // repeated forced updates trigger a requery by account after 3 s.
            if (oldVer + 1 == newVer || TextUtils.isEmpty(oldVerStr)) {
                TrafficLog.log(TAG, "saveDayPresent:b");
                if (presentData != null) {
                    String dayPresentMsg = "saveDayPresent:" + presentData;
                    TrafficInfoStore.setPresentToVer(presentData.getToVer());
                    TrafficInfoStore.setPresentFromVer(presentData.getFromVer());
                    newDate = presentData.getDate();
                    TrafficInfoStore.setPresentDate(newDate);
                }
                // Both sums are taken only from accepted data; rejected data leaves them 0, so
                // only the fallback broadcast can fire.
                presentTimeSaved10 = sumValueOf2001Type(presentData.getPresentDetails());
                presentTime11 = sumValueOfOtherTypes(presentData.getPresentDetails());
                if (this.forceUpdateCount > 1) {
                    this.handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else if (this.forceUpdateCount > 1) {
                this.handler.sendEmptyMessageDelayed(1, 3000);
            }
            this.forceUpdateCount = 0;
        }
        // 2001 presents win: details [2001:30, 2001:20, 3000:5] broadcast 50 with marketPresent
        // true and skip every branch below.
        if (presentTimeSaved10 > 0) {
            TrafficLog.log(TAG, "total:" + presentTimeSaved10);
            needLeftTimeBroad = false;
            sendLeftTimeBroadcast(presentTimeSaved10, true);
        } else {
            // With no 2001 total, other presents plus countValue (only when prompt is 0) are
            // broadcast: others 10 and countValue 5 give 15 with marketPresent false.
            if (presentTime11 > 0 || (countValue != null && prompt == 0)) {
                if (presentTime11 > 0) {
                    TrafficLog.log(TAG, "other total:" + presentTime11);
                }
                if (countValue != null && prompt == 0) {
                    TrafficLog.log(TAG, "presentTime upt:" + countValue);
                    presentTime11 += countValue.getValue();
                }
                needLeftTimeBroad = false;
                sendLeftTimeBroadcast(presentTime11, false);
            }
            // countValue alone, without other presents, goes to the task tip with prompt 11 unless
            // the caller sets forSpreadPresentTimeTip.
            if (countValue != null) {
                TrafficLog.log(TAG, "fspt:" + forSpreadPresentTimeTip);
                if (!forSpreadPresentTimeTip) {
                    TrafficLog.log(TAG, "presentTime need:11");
                    presentTime11 = countValue.getValue();
                    String presentMsg = "sendBroadPresentForTask presentValue:" + presentTime11 + " prompt11";
                    Intent intent = new Intent();
                    intent.putExtra("value", presentTime11);
                    intent.putExtra("promp", 11);
                    BroadcastUtils.sendLocalBroadcast("needTipUserPresentTimeForTask", intent);
                }
            } else if (prompt != 0 && consume != null) {
                String dayConsumeMsg = "dayCounsume:" + consume;
                timeWithAction = consume.getTimeLeft();
                String leftTipMsg = "sendBroadLeftTipForTask:left " + timeWithAction + " prompt:" + prompt;
                Intent leftIntent = new Intent();
                leftIntent.putExtra("value", timeWithAction);
                leftIntent.putExtra("promp", prompt);
                BroadcastUtils.sendLocalBroadcast("leftTimeTipForTask", leftIntent);
            }
        }
        // Fallback when no present broadcast was sent: always the fixed value 1 with marketPresent
        // false, which also sets isFirst as described in sendLeftTimeBroadcast.
        if (needLeftTimeBroad) {
            sendLeftTimeBroadcast(1, false);
        }
        // Success is reported even when consume is null, in which case callbacks receive null.
        notifyCallbacks(Boolean.valueOf(true), "", consume, inter);
    }

    /**
     * A missing aid fails at once on the caller's thread without queuing the callback; otherwise
     * the callback waits for the next notification and a forced refresh starts.
     */
    public final void queryDayConsume(ResultCallback<DayConsume> callback) {
        TrafficLog.log(TAG, "updateDayconsume:b obj:" + callback);
        if (TextUtils.isEmpty(AccountPrefs.getAid())) {
            TrafficLog.log(TAG, "updateDayconsume:noaid");
            callback.onError("no aid");
            return;
        }
        synchronized (this.lock) {
            this.callbacks.add(callback);
        }
        refreshDayConsume(true);
    }

    public final void notifyFailure(String errorCode, String inter) {
        notifyCallbacks(Boolean.valueOf(false), errorCode, null, inter);
    }

    /**
     * Public synchronized entry to updateDayConsume; true always requeries, false requeries only
     * when the stored day is stale.
     */
    public final synchronized void refreshDayConsume(boolean needUpdate) {
        updateDayConsume(needUpdate);
    }

    /**
     * Rebuilt lazily from the stored time left and time used. If both are 0 a forced refresh
     * starts, but the zero-filled object is still returned and cached until saveResult replaces it.
     */
    public final synchronized DayConsume getDayConsume() {
        DayConsume d;
        if (this.dayConsume != null) {
            d = this.dayConsume;
        } else {
            int storedTimeLeft = TrafficInfoStore.getTimeLeft();
            int storedTimeUsed = TrafficInfoStore.getTimeUsed();
            this.dayConsume = new DayConsume();
            this.dayConsume.setTimeLeft(storedTimeLeft);
            this.dayConsume.setTimeUsed(storedTimeUsed);
            if (storedTimeLeft == 0 && storedTimeUsed == 0) {
                refreshDayConsume(true);
            }
            TrafficLog.log(TAG, "getCurDayconsume:b:" + this.dayConsume);
            d = this.dayConsume;
        }
        return d;
    }

    /**
     * Returns the base present as text only on the first call of a day whose data was saved today.
     * lastTime is then set, so later calls that day return "". Stale data also gives "".
     */
    public final synchronized String getDayBasePresent() {
        String s;
        TrafficLog.log(TAG, "getDayBasePresent");
        long storeStartTime = TrafficInfoStore.getStartTime();
        if (SyncTimeManager.getInstance().isToday(storeStartTime) == 1) {
            long storeLastTime = TrafficInfoStore.getLastTime();
            if (SyncTimeManager.getInstance().isToday(storeLastTime) != 1) {
                SyncTimeManager.getInstance();
                TrafficInfoStore.setLastTime(SyncTimeManager.getCurrentServerTime());
                s = "" + getBasePresent();
                String resultMsg = "getDayBasePresent result:" + s;
                return s;
            }
        }
        s = "";
        return s;
    }
}
