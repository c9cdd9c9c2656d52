/*
 * Connects the device to a requested SSID and turns the outcome into an integer result code. It
 * also builds one pipe-separated log record per attempt and saves it under the "connect" key.
 * doTask clears the shared buffer and writes the operation id, SSID and start time. connectWifi
 * then appends the end time and an outcome word. Outcomes that doTask catches append their own end
 * time and outcome instead.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.SessionException;
import com.huawei.cloudwifi.logic.wifis.connection.SessionExpiredException;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiOperationException;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

public final class ConnectTask {
    private static ConnectTask instance = null;
    /**
     * Holds one log record per doTask call, shaped as opResId|ssid|start|end|outcome. It is an
     * instance field of the singleton, so every call reuses it after doTask resets it.
     */
    private StringBuffer logBuffer = new StringBuffer();

    private ConnectTask() {
    }

    /**
     * Creates the single instance lazily while holding the class lock, so concurrent first calls
     * get the same object.
     */
    public static ConnectTask getInstance() {
        ConnectTask connectTask;
        synchronized (ConnectTask.class) {
            if (instance == null) {
                instance = new ConnectTask();
            }
            connectTask = instance;
        }
        return connectTask;
    }

    /**
     * Returns true only when the device ends up on the requested SSID with a nonzero IP and no
     * system HTTP proxy is set. It throws WifiOperationException when Wi-Fi is off, and every
     * other failure path logs and returns false.
     */
    private boolean connectWifi(String ssid) throws SessionExpiredException, WifiOperationException {
        if (WifiAdmin.getInstance().isWifiEnabled()) {
            // A SessionExpiredException thrown here is not handled locally and reaches doTask's
            // generic catch, which yields 399013.
            ConnectionLogic.ensureNotBlocked();
            try {
                WifiAdmin.getInstance().connect(ssid);
            } catch (SessionException e) {
                WifiUtils.logWithLevel("ConWTsk", Log.INFO, "con 3.0 399014");
                this.logBuffer.append(DateUtils.formatNow()).append("|");
                this.logBuffer.append("timout");
                LogTask.getInstance().saveLog("connect", this.logBuffer.toString());
                return false;
            }
            String connectedSsid = WifiAdmin.getInstance().getCurrentSsid();
            int ipAddress = WifiAdmin.getInstance().getIpAddress();
            // Both checks must pass: the current SSID must equal the requested one, and an IP of 0
            // is treated as no address.
            if (ssid.equals(connectedSsid) && ipAddress != 0) {
                // A connection is accepted only when the http.proxyHost system property is empty;
                // otherwise the network is forgotten and the attempt is logged as "proxyed".
                if (TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
                    CaSession.getInstance().setIp(ipAddress);
                    this.logBuffer.append(DateUtils.formatNow()).append("|");
                    this.logBuffer.append("ok");
                    LogTask.getInstance().saveLog("connect", this.logBuffer.toString());
                    return true;
                }
                WifiAdmin.getInstance().forgetNetwork(ssid);
                this.logBuffer.append(DateUtils.formatNow()).append("|");
                this.logBuffer.append("proxyed");
                LogTask.getInstance().saveLog("connect", this.logBuffer.toString());
                return false;
            }
            // Wrong SSID or no IP: the network is forgotten and the SSID actually connected is
            // written to the log.
            WifiAdmin.getInstance().forgetNetwork(ssid);
            WifiUtils.logWithLevel("ConWTsk", Log.INFO, "con 6.0 s: 399014");
            this.logBuffer.append(DateUtils.formatNow()).append("|");
            this.logBuffer.append("connected ssid:" + connectedSsid);
            LogTask.getInstance().saveLog("connect", this.logBuffer.toString());
            return false;
        } else {
            WifiUtils.logWithLevel("ConWTsk", Log.INFO, "con 1.0 WifiDisableException");
            throw new WifiOperationException();
        }
    }

    /**
     * Returns 0 on success, 399014 when connectWifi returns false, 399012 when Wi-Fi is off, and
     * 399013 for any other exception.
     */
    public final int doTask(String ssid) {
        WifiUtils.logWithLevel("ConWTsk", Log.INFO, "doTask b");
        try {
            // Clearing the buffer first keeps the previous attempt's text out of this record.
            this.logBuffer.setLength(0);
            this.logBuffer.append(CaSession.getInstance().getCurrentOperation().getOpResId()).append("|");
            this.logBuffer.append(ssid).append("|").append(DateUtils.formatNow()).append("|");
            if (connectWifi(ssid)) {
                return 0;
            }
            return 399014;
        } catch (WifiOperationException e) {
            WifiUtils.logWithLevel("ConWTsk", Log.INFO, "doTask e WDExc 399012");
            this.logBuffer.append(DateUtils.formatNow()).append("|");
            this.logBuffer.append("wifi disable");
            LogTask.getInstance().saveLog("connect", this.logBuffer.toString());
            return 399012;
        } catch (Exception e2) {
            WifiUtils.logWithLevel("ConWTsk", Log.INFO, "doTask e AExc 399013");
            WifiAdmin.getInstance().forgetNetwork(ssid);
            this.logBuffer.append(DateUtils.formatNow()).append("|");
            this.logBuffer.append("user abort");
            LogTask.getInstance().saveLog("connect", this.logBuffer.toString());
            return 399013;
        }
    }
}
