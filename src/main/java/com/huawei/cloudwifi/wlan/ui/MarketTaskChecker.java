/*
 * Trigger that fires when the app market reports success for this client's task query. isTriggered
 * checks that the market package is installed, then runs queryMarketService on a single-thread
 * executor, waiting at most 20 seconds. queryMarketService binds to the market's service and waits
 * on connectedLatch until MarketServiceConnection supplies the interface. It then sends a
 * timestamp, the package name and a signature, and treats rtnCode "0" in the JSON reply as
 * success. remoteService and connectedLatch are shared with MarketServiceConnection.
 */
package com.huawei.cloudwifi.wlan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.appmarket.AppMarketManager;
import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;
import com.huawei.cloudwifi.logic.wifis.trigger.Trigger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.CommonUtils2;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.market.remote.service.IMarketService;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 检查是否有应用市场任务
 */
public final class MarketTaskChecker implements Trigger {

    // 应用市场接口
    volatile IMarketService remoteService = null;
    // 计数器
    CountDownLatch connectedLatch = new CountDownLatch(1);
    private ServiceConnection connection = new MarketServiceConnection(this);

    /**
     * Builds "packageName=<name>&ts=<ts>", so package a.b with ts 1000 gives
     * packageName=a.b&ts=1000. That string is signed with CommonUtils2.hmacSha256 and the result
     * is Base64-encoded. Returns null when hashing yields nothing, and a null or empty sign when
     * encoding fails.
     */
    private static String buildSign(String ts, String packageName) {
        String sign = null;
        // 构造待加密字符串
        StringBuffer param = new StringBuffer();
        param.append("packageName=").append(packageName);
        param.append("&ts=").append(ts);
        WifiUtils.logWithLevel("MarketM", Log.DEBUG, "getSign p:" + param.toString());

        // 加密
        byte[] signBytes = CommonUtils2.hmacSha256(param.toString());
        if (signBytes == null || signBytes.length == 0) {
            WifiUtils.logWithLevel("MarketM", Log.DEBUG, "getSign e:null");
            return null;
        }

        // Base64编码
        try {
            sign = CommonUtils2.base64Encode(signBytes);
        } catch (Exception e) {
            WifiUtils.logWithLevel("MarketM", Log.ERROR, "getSign err:" + e.toString());
        }

        if (TextUtils.isEmpty(sign)) {
            WifiUtils.logWithLevel("MarketM", Log.DEBUG, "getSign s:" + null);
        } else {
            WifiUtils.logWithLevel("MarketM", Log.DEBUG, "getSign s:" + sign);
        }
        return sign;
    }

    private static boolean isTaskSuccess(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                String param = "response:" + jsonStr;

                JSONObject response = new JSONObject(jsonStr);
                // The value "1" is passed as the fallback for rtnCode. Empty input and unparsable
                // JSON also end in false.
                final String rtnCode = JsonUtil.getString(response, "rtnCode", "1");
                param = "rtnCode:" + rtnCode;
                return "0".equals(rtnCode);
            } catch (Exception e) {
                WifiUtils.logWithLevel("MarketM", Log.ERROR, "isTaskRunning err:"
                        + e.toString());
            }
        }
        return false;
    }

    final boolean queryMarketService() {
        WifiUtils.logWithLevel("MarketM", Log.DEBUG, "doBussiness");
        // A fresh latch is needed for each call, because a used CountDownLatch stays at zero and
        // would not block again.
        connectedLatch = new CountDownLatch(1);
        Intent intent = new Intent("com.huawei.appmarket.service.wlanapp.IWlanAppService");
        intent.setPackage("com.huawei.appmarket");
        AppContext.getContext().bindService(intent, this.connection, Context.BIND_AUTO_CREATE);

        try {
            if (remoteService == null) {
                WifiUtils.logWithLevel("MarketM", Log.DEBUG, "wait");
                // There is no timeout on this wait itself. The limit comes from isTriggered, whose
                // shutdownNow interrupts the wait; the interruption is then caught below, false is
                // returned and the finally block unbinds.
                connectedLatch.await();
            }

            // Checked again because onServiceDisconnected can clear the field after the latch has
            // opened.
            if (remoteService == null) {
                WifiUtils.logWithLevel("MarketM", Log.DEBUG, "remote interface null");
                return false;
            }

            // The same millisecond timestamp string is both signed and sent with queryTask.
            String ts = "" + System.currentTimeMillis();
            String packageName = AccountConfig.getClientPackageName();
            String sign = buildSign(ts, packageName);
            if (TextUtils.isEmpty(sign)) {
                return false;
            }
            return isTaskSuccess(remoteService.queryTask(ts, packageName, sign));
        } catch (Exception e) {
            WifiUtils.logWithLevel("MarketM", Log.ERROR, "err:" + e.toString());
            return false;
        } finally {
            WifiUtils.logWithLevel("MarketM", Log.DEBUG, "unbindService");
            // Cleared before unbinding so the next call starts from null and waits for a new
            // connection.
            remoteService = null;
            AppContext.getContext().unbindService(connection);
        }
    }

    @Override
    public final boolean isTriggered() {
        // prepare
        AppMarketManager marketManager = AppMarketManager.getInstance();
        if (!marketManager.isPackageInstalled(
                AppContext.getContext(), "com.huawei.appmarket")) {
            WifiUtils.logWithLevel("MarketM", Log.DEBUG, "market not good");
            return false;
        }

        // execute
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Callable<Boolean> task = new MarketTaskCallable(this);
        Future<Boolean> future = executor.submit(task);
        boolean ret = false;
        try {
            // A timeout, interruption or task exception is logged and leaves ret false.
            ret = future.get(20000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            WifiUtils.logWithLevel("MarketM", Log.ERROR,
                    "isMarketTaskRunning e:" + e.toString());
        } finally {
            // Interrupts a worker still blocked on the latch. A new executor is created for each
            // call.
            executor.shutdownNow();
        }

        return ret;
    }

}
