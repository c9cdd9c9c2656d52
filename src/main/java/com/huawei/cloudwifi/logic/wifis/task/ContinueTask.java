/*
 * Sends the traffic/price renewal request and writes the server's answer into WifiPrefs. On
 * success that includes a new time slice, threshold, offset, base time and limit. doTask returns
 * the server's result code, or "requestNotToServer" when no usable answer came back. ConnectedTask
 * and the static code checks use that string to keep the session, re-arm a timer or log out. The
 * request ID of the latest attempt is kept for saving an expired session.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoBroadcast;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.trigger.TriggerManager;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceParams;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceRequest;
import com.huawei.cloudwifi.logic.wifis.request.trafficprice.TrafficPriceResult;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.WifiUtils;

public final class ContinueTask {
    private static ContinueTask instance = null;
    /**
     * Holds the request ID of the latest renewal. It is set before sending, so getReqId still
     * returns it after a timeout.
     */
    private String reqId;

    private ContinueTask() {
    }

    public static ContinueTask getInstance() {
        ContinueTask continueTask;
        synchronized (ContinueTask.class) {
            if (instance == null) {
                instance = new ContinueTask();
            }
            continueTask = instance;
        }
        return continueTask;
    }

    /**
     * True only for the outcome meaning the request got no usable answer.
     */
    public static boolean isNotToServer(String retCode) {
        return "requestNotToServer".equals(retCode);
    }

    /**
     * Synchronized on the instance, so two renewals cannot interleave their updates to reqId and
     * WifiPrefs.
     */
    private synchronized String requestTraffic(int type) {
        String resultCode;
        WifiUtils.logWithLevel("ContinueTsk", Log.DEBUG, "c begin");
        TrafficCounterTask.getInstance().updateTraffic(true);
        // The second parameter is 2 while a trigger is active and 1 otherwise.
        boolean mTaskRunning = TriggerManager.getInstance().isTriggered();
        WifiUtils.logWithLevel("ContinueTsk", Log.DEBUG, "marketTaskRunning:" + mTaskRunning);
        TrafficPriceParams trafficParams = ConnectionLogic.buildTrafficPriceParams(type, mTaskRunning ? 2 : 1);
        this.reqId = trafficParams.getBase().getReqID();
        TrafficPriceResult result = (TrafficPriceResult) new TrafficPriceRequest(trafficParams).execute();
        // A null result and code "2" are handled alike: WifiPrefs is left unchanged and the
        // request serial number is not incremented.
        if (result == null || result.getResultCode().equals("2")) {
            WifiUtils.logWithLevel("ContinueTsk", Log.INFO, "c timeout");
            TrafficAccountManager.getInstance().notifyFailure("null", "traffic");
            resultCode = "requestNotToServer";
        } else {
            // The serial number advances only for answered requests.
            WifiPrefs.incrementRequestSn();
            DayConsume daycontent = result.getDayConsume();
            if (daycontent != null) {
                int t = daycontent.getTimeLeft();
                // The renewed day total is time used plus time left; for example, 40 used and 20
                // left gives 60.
                WifiPrefs.setRenewedDayTotalTime(daycontent.getTimeUsed() + t);
                TrafficAccountManager.getInstance().saveResult(result.getDayConsume(), result.getDayPresent(), result.getServersTime(), result.getRemainPrompt(), result.getPresentTime(), "traffic", false);
            } else {
                TrafficAccountManager.getInstance().notifyFailure(result.getResultCode(), "traffic");
            }
            if (result.getBaseAccount() != null) {
                WifiPrefs.setAccountName(result.getBaseAccount().getAccountName());
                AppContext.refresh();
                AccountInfoBroadcast.broadcastAccount(result.getBaseAccount());
            }
            // Elapsed time is adjusted to the server time on every answered request, successful or
            // not.
            WifiPrefs.adjustElapsed(result.getServersTime());
            if (result.isSuccess()) {
                WifiPrefs.setCreateTime(WifiPrefs.getElapsedMinutes());
                // The update time is elapsed minutes plus slice plus offset; for example, 25 + 30
                // + 2 = 57. createTime is set to the same elapsed value just before.
                int c = WifiPrefs.getElapsedMinutes() + result.getTimeSlice() + result.getOffset();
                WifiUtils.logWithLevel("ContinueTsk", Log.INFO, "c total " + c);
                WifiPrefs.setUpdateTime(c);
                WifiPrefs.setTimeSlice(result.getTimeSlice());
                WifiPrefs.setThreshold(result.getThreshold());
                WifiPrefs.setOffset(result.getOffset());
                WifiPrefs.setBaseTime(result.getServersTime());
                WifiPrefs.setTimeLimit(result.getTimeLimit());
                WifiUtils.logWithLevel("ContinueTsk", Log.DEBUG, "ct " + WifiPrefs.getSliceLimit());
                WifiUtils.logWithLevel("ContinueTsk", Log.DEBUG, "rt " + WifiPrefs.getElapsedMinutes());
                WifiUtils.logWithLevel("ContinueTsk", Log.DEBUG, "ts " + result.getTimeSlice());
                WifiUtils.logWithLevel("ContinueTsk", Log.DEBUG, "ofset " + result.getOffset());
            }
            // The server's code is returned unchanged for the caller to interpret.
            resultCode = result.getResultCode();
            WifiUtils.logWithLevel("ContinueTsk", Log.INFO, "c rcd:" + resultCode);
        }
        return resultCode;
    }

    /**
     * Six fixed codes. ConnectedTask treats a match as ending the session in its below-limit and
     * timer renewal branches.
     */
    public static boolean isErrorCode(String rcode) {
        return "303003".equals(rcode) || "303004".equals(rcode) || "303005".equals(rcode) || "303001".equals(rcode) || "303002".equals(rcode) || "301004".equals(rcode);
    }

    /**
     * type is passed through to buildTrafficPriceParams. handleTimeSlice passes 2, and
     * handleConnected passes its own type argument.
     */
    public final String doTask(int type) {
        String retStr;
        WifiUtils.logWithLevel("ContinueTsk", Log.INFO, "doTask begin");
        retStr = requestTraffic(type);
        return retStr;
    }

    public final String getReqId() {
        return this.reqId;
    }
}
