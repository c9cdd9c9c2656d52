/*
 * Central dispatcher for push traffic. Device tokens are filtered against the saved token and
 * account readiness, then uploaded on a PushTokenSendThread so the network call stays off the
 * caller's thread. Push messages are JSON whose "msgType" selects the route: type 1 passes "body"
 * to WifiLogic, and type 2 posts what 1000 to a main-looper PushMsgHandler. Callers reach it only
 * through the synchronized lazy getInstance.
 */
package com.huawei.cloudwifi.push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.util.log.VersionLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push msg manager.
 */
public final class PushMsgManager {

    private static PushMsgManager instance = null;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread calls
     * dispatchPushInfo.
     */
    private Handler handler = new PushMsgHandler(this, Looper.getMainLooper());

    private PushMsgManager() {
    }

    public static synchronized PushMsgManager getInstance() {
        if (instance == null) {
            instance = new PushMsgManager();
        }
        return instance;
    }

    /*
     * Report the DeviceToken to server.
     */
    public final void dispatchDeviceToken(String deviceToken) {
        // report the DeviceToken to server
        VersionLog.logInfo("PushMsgManager", "<an> dispatchDeviceToken enter");
        // An empty token, or one equal to the last token saved after a successful upload, is not
        // sent again.
        if (TextUtils.isEmpty(deviceToken) || deviceToken.equals(PushUtils.loadSavedToken())) {
            VersionLog.logInfo("PushMsgManager",
                    "<an> deviceToken is null or same with the last Token");
        } else {
            AccountManager.getInstance();
            if (!AccountManager.isAccountReady()) {
                VersionLog.logInfo("PushMsgManager",
                        "<an> dispatchDeviceToken initaccount is not ok.");
            } else {
                // Each accepted call starts a new thread, so two quick calls with the same unsaved
                // token can both upload it.
                new PushTokenSendThread(this, deviceToken).start();
            }
        }
    }

    /*
     * handle the Push Message.
     */
    public final void dispatchPushInfo(String message) {
        VersionLog.logInfo("PushMsgManager", "<an> dispatchPushInfo enter");
        if (TextUtils.isEmpty(message)) {
            VersionLog.logDebugOnly("PushMsgManager",
                    "<an> dispatchPushInfo msg is null or empty.");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A missing or non-integer "msgType" throws here and ends in the outer catch, which
            // only logs.
            int pushType = jsonObject.getInt("msgType");
            VersionLog.logInfo("PushMsgManager", "<an> type: " + pushType);
            switch (pushType) {
                // Example: {"msgType":1,"body":"..."} passes the body string to
                // WifiLogic.handlePushCallback. A missing "body" is caught by the inner catch and
                // only logged.
                case 1: {
                    // dispatch task to Wifi
                    try {
                        VersionLog.logInfo("PushMsgManager",
                                "<an> sendWifiTask enter...");
                        String body = jsonObject.getString("body");
                        WifiLogic.getInstance();
                        WifiLogic.handlePushCallback(body);
                    } catch (JSONException taskErr) {
                        VersionLog.logDebugOnly("PushMsgManager",
                                "<an> sendWifiTask err: " + taskErr.getMessage());
                    }
                    break;
                }
                // Example: {"msgType":2} posts message 1000, and PushMsgHandler then shows a
                // LogoutFragment on the main thread.
                case 2: {
                    // handle update app
                    if (null != handler) {
                        handler.sendEmptyMessage(1000);
                    }
                    break;
                }
                default: {
                    // Push Info Type error
                    VersionLog.logInfo("PushMsgManager", "<an> pushType is unknown");
                    break;
                }
            }
        } catch (Exception typeErr) {
            VersionLog.logInfo("PushMsgManager",
                    "<an> pushType err: " + typeErr.getMessage());
        }
    }
}
