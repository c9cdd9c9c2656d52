/*
 * Runs a foreground service that supervises a connected wifi session. A one-minute alarm re-arms
 * itself on every delivery and drives usage accounting, continue-pricing requests and the
 * broadcasts that ask the UI-thread logic to switch or log out. Connectivity broadcasts detect a
 * dropped or changed network and arm a one-minute grace alarm. When that alarm fires, a background
 * thread checks the SSID and IP and pings a server, and on failure it records an error log and
 * forgets the network. All session state is shared through static WifiInfoMgr flags, and onDestroy
 * restarts the service when no session or exit is pending.
 */
package com.huawei.cloudwifi.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.huawei.cloudwifi.logic.wifis.WifiLogic;
import com.huawei.cloudwifi.logic.wifis.common.MyHandlerThread;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.logic.wifis.logicImpl.CommonLogic;
import com.huawei.cloudwifi.logic.wifis.request.ping.PingRequest;
import com.huawei.cloudwifi.logic.wifis.request.ping.PintResult;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * TService.
 */
public class TService extends Service {
    
    private static final String TAG = "TService";
    
    /**
     * Action of the grace alarm armed when wifi drops or the SSID changes; its delivery runs the
     * resumed-check flow on a separate thread.
     */
    private static final String DISCONNECT_NETWORK_ACTION = "disconnectNetWorkOneMiniute";
    
    /**
     * Action of the per-minute accounting alarm; each delivery calls startRequestTime again, which
     * turns single alarms into a repeating chain.
     */
    private static final String CONNECT_TIMER_ACTION = "connectTimeAction";
    
    private static final String LOGOUT_APP = "logout_app";
    
    public static final String START_TIME = "startTime";
    
    public static final String STOP_TIME = "stopTime";
    
    /**
     * 60 * 1000 = 60000 ms, the delay for both the accounting alarm and the grace alarm.
     */
    private static final int ONE_MINUTE = 60 * 1000;
    
    /**
     * Lazily created by getPendingIntent and reused, so the start and stop paths schedule and
     * cancel the same accounting alarm.
     */
    private PendingIntent pi;
    
    /**
     * Built during instance construction, so the handler posts to that thread's Looper; it holds
     * the service only weakly.
     */
    private Handler serviceHandler = new ServiceHandler(this);
    
    private BroadcastReceiver serviceReceiver = new ServiceReceiver(this);
    
    private BroadcastReceiver mLogoutReceiver = new LogoutReceiver(this);
    
    /**
     * Sends LOGOUT_APP through the context held by FusionField, which LogoutReceiver listens for;
     * nothing is sent while that context is null.
     */
    final void exitCurrentProcess() {
        Intent logoutApp = new Intent(LOGOUT_APP);
        if (null != FusionField.getmContext()) {
            LogUtil.printInfoLog(TAG, "R.id.logout sendBroadcast");
            FusionField.getmContext().sendBroadcast(logoutApp);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WifiUtils.printWifiLog(TAG, "onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(CONNECT_TIMER_ACTION);
        filter.addAction(DISCONNECT_NETWORK_ACTION);
        filter.addAction(ServiceConstance.BROADCAST_CONNECT_TSERICE);
        filter.addAction(ServiceConstance.BROADCAST_DISCONNECT_TSERICE);
        
        // Both receivers are unregistered in onDestroy, so every registration made here must be
        // paired there.
        registerLocalReceiver(serviceReceiver, filter);

        IntentFilter mLogoutIntentFilter = new IntentFilter();
        mLogoutIntentFilter.addAction(LOGOUT_APP);
        registerLocalReceiver(mLogoutReceiver, mLogoutIntentFilter);
        startForeground(1, new Notification());
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receivers are registered as not exported, so only broadcasts from this
        // app reach them; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.printLog(TAG, "onDestroy", LogUtil.DEBUG_LEVEL);
        // Cancels the accounting alarm so no tick is delivered while the service is gone or
        // restarting.
        stopRequestTime();
        WifiUtils.printWifiLog(TAG, "onDestroy");
        
        this.unregisterReceiver(serviceReceiver);
        this.unregisterReceiver(mLogoutReceiver);
        // Restart the service unless a connection flow is still in progress or the app is exiting
        if (!WifiInfoMgr.isConnected()
                && !WifiInfoMgr.isConnecting()
                && !WifiInfoMgr.isCreatingErrLog()
                && !WifiInfoMgr.isDisConnecting() 
                && !WifiInfoMgr.isExitAfterDisconnect()) {
            // The service restarts itself only when no connection, connecting, error-log,
            // disconnecting or exit flow is active.
            Intent intent = new Intent();
            intent.setClass(this, TService.class);
            this.startService(intent);
        } else {
            stopForeground(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        WifiUtils.printWifiLog(TAG, "onStartCommand");
        // START_TIME takes precedence over STOP_TIME when both are set. A start with neither extra
        // only acts while connected.
        boolean startTime = intent.getBooleanExtra(START_TIME, false);
        boolean stopTime = intent.getBooleanExtra(STOP_TIME, false);
        if (startTime) {
            WifiUtils.printWifiLog(TAG, "onStartCommand startRequestTime");
            startRequestTime();
        } else if (stopTime) {
            WifiUtils.printWifiLog(TAG, "onStartCommand stopRequestTime");
            stopRequestTime();
        } else {
            if (WifiInfoMgr.isConnected()) {
                // Cancelling first makes the next tick fall one full minute from now rather than
                // keeping an older schedule.
                stopRequestTime();
                startRequestTime();
                handleTserviceResumed();
            }
        }
        // The system does not recreate the service after killing it, so restarts depend on
        // onDestroy and explicit starts.
        return START_NOT_STICKY;
    }
    
    final void handleBroadCast(final Intent intent) {
        WifiUtils.printWifiLog(TAG, "onReceive");
        String action = intent.getAction();
        WifiUtils.printLog(TAG, "onReceive action:" + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            boolean hasWifi = (wifi == NetworkInfo.State.CONNECTED);
            WifiAdmin wifiAdmin = new WifiAdmin();
            WifiUtils.printWifiLog(TAG, "onReceive wifi state:" + hasWifi);
            String currentSsid = wifiAdmin.getSsid();
            WifiUtils.printWifiLog(TAG, "onReceive currentSsid:" + currentSsid);
            // This fires only while a session is connected and no grace check is already pending.
            // Setting the flag before arming the alarm means repeated connectivity broadcasts
            // within the minute arm just one check; tserviceResumedBussinessFlow clears the flag
            // at its end.
            if ((!hasWifi || !WifiInfoMgr.getCurrentSsid().equals(currentSsid))
                    && WifiInfoMgr.isConnected() 
                    && !WifiInfoMgr.isStartingErrTime()) {
                WifiInfoMgr.setStartingErrTime(true);
                WifiUtils.printWifiLog(TAG, "onReceive \u542f\u52a81\u5206\u949f\u5b9a\u65f6\u5668");
                startDisconnectOneMinute();
            }
            // Upload the error records once any network is available
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo returns null for a network type the device does not support, so
            // mobile is null there and only wifi can trigger the upload.
            NetworkInfo.State mobile = (null == mobileInfo) ? null : mobileInfo.getState();
            if ((NetworkInfo.State.CONNECTED == mobile || hasWifi) && !WifiInfoMgr.isUploading()) {
                WifiUtils.printWifiLog(TAG, "onReceive \u4e0a\u4f20\u5f02\u5e38\u8bb0\u5f55  begin");
                // Set before the upload call, so another connectivity broadcast arriving meanwhile
                // skips a second upload.
                WifiInfoMgr.setIsUploading(true);
                CommonLogic.uploadErrLog();
                WifiUtils.printWifiLog(TAG, "onReceive \u4e0a\u4f20\u5f02\u5e38\u8bb0\u5f55  end");
            }
        } else if (CONNECT_TIMER_ACTION.equals(action)) {
            // The alarm is re-armed before the accounting runs, so the minute chain continues even
            // while disconnected.
            startRequestTime();
            handleOneMinute();
        } else if (DISCONNECT_NETWORK_ACTION.equals(action)) {
            handleTserviceResumed();
        } else if (ServiceConstance.BROADCAST_CONNECT_TSERICE.equals(action)) {
            // Posted to the handler instead of running inside the receiver callback.
            sendMessage(ServiceConstance.MSG_SEND_LOCATION, null);
        } else if (ServiceConstance.BROADCAST_DISCONNECT_TSERICE.equals(action)) {
            WifiUtils.printWifiLog(TAG, "TService disconnect service");
            stopForeground(false);
            stopSelf();
            // Only a logout that waited for the disconnect ends the process here; an ordinary
            // disconnect only stops the service.
            if (WifiInfoMgr.isExitAfterDisconnect()) {
                WifiUtils.printWifiLog(TAG, "TService mLogoutReceiver killProcess");
                exitCurrentProcess();
            }
        }
    }
    
    /**
     * With timeSlice 30, a pending reboot broadcasts changeWifi only when the request time is
     * exactly 29. logoutWifi is broadcast at 30 and again on every later tick while the session
     * stays connected.
     */
    private void handleOneMinute() {
        if (WifiInfoMgr.isConnected()) {
            WifiInfoMgr.saveRequestTime();
            int timeSlice = WifiInfoMgr.getCurrentTimeSlice();
            int threhole = WifiInfoMgr.getCurrentThreshold();
            int currentTime = WifiInfoMgr.getRequestTime();
            WifiUtils.printWifiLog(TAG, "onReceive timeSlice:" + timeSlice 
                    + " threhole:" + threhole 
                    + " currentTime:" + currentTime);
            if (WifiInfoMgr.isNeedSendContinueRequest() 
                    && !WifiInfoMgr.isNeedToReboot()
                    && !WifiInfoMgr.isStopSendTrafficPriceReq()) {
                WifiUtils.printWifiLog(TAG, "setSendingContinueRequest true");
                // Set before the request is issued, so other code can see that a continue request
                // is in flight.
                WifiInfoMgr.setSendingContinueRequest(true);
                WifiLogic wifiLogic = new WifiLogic();
                wifiLogic.continueTrafficPrice();
            }
            if (WifiInfoMgr.isNeedToReboot()) {
                if (currentTime == timeSlice - 1) {
                    // reboot
                    Intent intent = new Intent("UiThreadWifiLogicHandleAction");
                    intent.putExtra("changeWifi", true);
                    sendBroadcast(intent);
                }
            }
            if (currentTime >= timeSlice) {
                Intent intent = new Intent("UiThreadWifiLogicHandleAction");
                intent.putExtra("logoutWifi", true);
                sendBroadcast(intent);
            }
        }
    }
    
    /**
     * The flow waits synchronously for a ping reply, so it runs on its own MyHandlerThread instead
     * of the calling thread.
     */
    private void handleTserviceResumed() {
        Runnable uiRunnable = new Runnable() {
            @Override
            public void run() {
                tserviceResumedBussinessFlow();
            }
        };
        MyHandlerThread uiThread = new MyHandlerThread(
                "handleTserviceResumed-thread", uiRunnable);
        uiThread.start();
    }

    private void sendLocationRequest() {
        CommonLogic.sendLocatonBussinessFlow();
    }
    
    private void startDisconnectOneMinute() {
        WifiUtils.printLog(TAG, "startDisconnectOneMinute");
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching PendingIntent before setting replaces any pending grace alarm,
        // so only one fires one minute after the latest trigger.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(DISCONNECT_NETWORK_ACTION), 1);
        alarmManager.cancel(pi);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + ONE_MINUTE, pi);
    }
    
    private PendingIntent getPendingIntent() {
        if (null != pi) {
            return pi;
        } else {
            Intent intent = new Intent(CONNECT_TIMER_ACTION);
            pi = PendingIntent.getBroadcast(this, 0, intent, 1);
            return pi;
        }
    }
    
    private void startRequestTime() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getPendingIntent();
        WifiUtils.printLog(TAG, "startRequestTime");
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + ONE_MINUTE, pi);
        // The start time is recorded only while the stored value is zero or negative, so re-arming
        // on every tick keeps the first start time.
        if (WifiInfoMgr.getElapseRealTime() <= 0) {
            WifiInfoMgr.setElapseRealTime(SystemClock.elapsedRealtime());
        }
    }
    
    private void stopRequestTime() {
        WifiUtils.printWifiLog(TAG, "stopRequestTime begin");
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getPendingIntent();
        alarmManager.cancel(pi);
    }

    /**
     * The link counts as working only if wifi is connected, the SSID and IP match those saved for
     * the session, and the ping echoes the keyword. Any other outcome, such as a null ping result,
     * runs the error path. That path marks the session disconnected, forgets the network and
     * broadcasts DISCONNECT_T_OVER.
     */
    final void tserviceResumedBussinessFlow() {
        // Check whether the connected wifi is still usable; if not, record the error and disconnect
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        boolean isTserviceResumed = false; 
        boolean connected = (wifi == NetworkInfo.State.CONNECTED);
        WifiAdmin wifiAdmin = new WifiAdmin();
        
        WifiUtils.printWifiLog(TAG, "success\uff1a" + connected);
        WifiUtils.printWifiLog(TAG, "ssid\uff1a" + wifiAdmin.getSsid());
        WifiUtils.printWifiLog(TAG, "current ip\uff1a" + wifiAdmin.getCurrentIp());
        WifiUtils.printWifiLog(TAG, "T ssid\uff1a" + WifiInfoMgr.getCurrentSsid());
        WifiUtils.printWifiLog(TAG, "T userip\uff1a" + WifiInfoMgr.getConnectUserIp());
        
        if (connected &&  wifiAdmin.getSsid().equals(WifiInfoMgr.getCurrentSsid()) && WifiInfoMgr.getConnectUserIp() == wifiAdmin.getCurrentIp()) {
            WifiUtils.printWifiLog(TAG, "isTserviceResumed resumed");
            // The current millisecond count serves as a per-call keyword, and the ping reply must
            // echo it back exactly.
            String random = System.currentTimeMillis() + "";
            PintResult pingResult = new PingRequest(random).requestEx();
            if (pingResult == null || !random.equals(pingResult.getKeyword())) {
                isTserviceResumed = true;
            }
        } else {
            isTserviceResumed = true;
        }
        if (isTserviceResumed) {
            WifiUtils.printWifiLog(TAG, "\u5f02\u5e38\u65ad\u7f51\u4e1a\u52a1\u6d41 begin");
            if (WifiInfoMgr.isCreatingErrLog()) {
                WifiUtils.printWifiLog(TAG, "\u5df2\u7ecf\u5728\u521b\u5efa\u4e2d...");
                // This early return also skips the setStartingErrTime(false) call at the end of
                // the method.
                return;
            } else {
                WifiLogic wifiLogic = new WifiLogic();
                // When traffic-price requests are stopped, no error log is created, but the
                // network is still forgotten and the disconnect broadcast is still sent.
                if (!WifiInfoMgr.isStopSendTrafficPriceReq()) {
                    WifiInfoMgr.setIsCreatingErrLog(true);
                    WifiUtils.printWifiLog(TAG, "\u521b\u5efa\u5f02\u5e38\u65e5\u5fd7");
                    wifiLogic.creatErrLog();
                }
                WifiInfoMgr.saveConnected(false);
                WifiUtils.forgetNetworkBySsid(WifiInfoMgr.getCurrentSsid());
                ContextUtils.getApplicationContext().sendBroadcast(new Intent(ServiceConstance.DISCONNECT_T_OVER));
                // Cleared after the broadcast so a later grace check can create an error log
                // again.
                WifiInfoMgr.setIsCreatingErrLog(false);
                WifiUtils.printWifiLog(TAG, "\u5f02\u5e38\u65ad\u7f51\u4e1a\u52a1\u6d41  end");
            }
        }
        // Lets the next connectivity change arm a new grace alarm.
        WifiInfoMgr.setStartingErrTime(false);
    }
    
    public void sendMessage(int msgType, Object object) {
        // A null object sends an empty message; otherwise a pooled Message carries the object in
        // obj.
        if (null == object) {
            serviceHandler.sendEmptyMessage(msgType);
        } else {
            Message msg = serviceHandler.obtainMessage(msgType);
            msg.obj = object;
            serviceHandler.sendMessage(msg);
        }
    }

    final void handleMessage(Message msg) {
        // Only MSG_SEND_LOCATION triggers any work; every other code is ignored.
        switch (msg.what) {
        case ServiceConstance.MSG_SEND_LOCATION:
            sendLocationRequest();
            break;
        default:
            break;
        }
    }
}
