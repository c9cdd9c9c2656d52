/*
 * Controls the device's Wi-Fi through WifiManager from a lazily created singleton: it scans,
 * filters open networks, connects to an open SSID, and disables or forgets saved open
 * configurations. connect adds or updates a keyless configuration, registers WifiStateReceiver and
 * blocks in waitForConnection. That method polls until the receiver sets the shared connecting
 * flag, the SSID leaves the open scan results, 90 s pass, or WifiPrefs.isStarted turns true.
 * verifyConnected then waits for an address and link speed. Timeouts and lost SSIDs end in
 * SessionException, and ConnectionLogic.ensureNotBlocked is checked between steps. connect blocks
 * its calling thread with sleeps for up to 90 s or more.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.logic.prioritySsid.PrioritySsidManager;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.WifiUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WifiAdmin {
    private static WifiAdmin instance = null;
    /**
     * True means the wait in waitForConnection should stop, whatever the reason. WifiStateReceiver
     * sets it from broadcasts while the loop polls it.
     */
    boolean connecting = false;
    /**
     * Unquoted SSID of the current connect call; scan results and getCurrentSsid are compared
     * against it.
     */
    private String targetSsid;
    /**
     * These record why the wait stopped; either one set makes waitForConnection remove the
     * configuration and throw SessionException.
     */
    private boolean ssidLost = false;
    private boolean timedOut = false;
    /**
     * Created once per instance and registered only while connect runs.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    /**
     * Taken from AppContext2 when the singleton is built, so that context must already be set
     * before the first getInstance call.
     */
    WifiManager wifiManager = ((WifiManager) com.huawei.cloudwifi.util.AppContext2.getContext().getSystemService(Context.WIFI_SERVICE));

    private WifiAdmin() {
    }

    public static WifiAdmin getInstance() {
        WifiAdmin wifiAdmin;
        synchronized (WifiAdmin.class) {
            if (instance == null) {
                instance = new WifiAdmin();
            }
            wifiAdmin = instance;
        }
        return wifiAdmin;
    }

    /**
     * Never returns null; a null from WifiManager becomes a new empty list.
     */
    public final List<ScanResult> getScanResults() {
        List<ScanResult> scanResults = this.wifiManager.getScanResults();
        if (scanResults == null) {
            return new ArrayList();
        }
        return scanResults;
    }

    /**
     * Enables the network, disabling the others, then polls every 600 ms. A scan starts whenever
     * elapsed passes the next multiple of 2300 ms; since the count starts at 0, the first scan
     * runs on the first pass. The network is re-enabled past each multiple of 31000 ms, so at
     * about 31 s and 62 s.
     */
    private void waitForConnection(int networkId) throws SessionExpiredException, SessionException {
        WifiUtils.logWithLevel("WAdmin", Log.INFO, "enableN b");
        // Resetting the flags before enabling keeps values left over from an earlier call from
        // ending this wait at once.
        this.connecting = false;
        this.timedOut = false;
        this.ssidLost = false;
        this.wifiManager.enableNetwork(networkId, true);
        try {
            long elapsedRealtime = android.os.SystemClock.elapsedRealtime();
            int scanCount = 0;
            int reenableCount = 1;
            long elapsed = 0;
            // Poll until the receiver reports a result, the SSID disappears or 90 s pass.
            while (!this.connecting && elapsed < 90000) {
                WifiUtils.logWithLevel("WAdmin", Log.INFO, "elapsed:" + elapsed + " cRun:" + this.connecting);
                Thread.sleep(600);
                elapsed = android.os.SystemClock.elapsedRealtime() - elapsedRealtime;
                if (elapsed > ((long) (scanCount * 2300))) {
                    scanCount++;
                    WifiUtils.logWithLevel("WAdmin", Log.INFO, "c startS");
                    this.wifiManager.startScan();
                }
                if(elapsed > (long) (reenableCount * 31000))
                {
                    WifiUtils.logWithLevel("WAdmin", Log.INFO, "reenable");
                    reenableCount++;
                    this.wifiManager.enableNetwork(networkId, true);
                }
                // The target must stay in getOpenAccessPoints, which also requires it to be on the
                // priority list with a level above -100. Otherwise the wait ends as lost.
                Iterator<ScanResult> it = getOpenAccessPoints().iterator();
                int ssidVisible = 0;
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().SSID.equals(this.targetSsid)) {
                            ssidVisible = 1;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (ssidVisible == 0) {
                    WifiUtils.logWithLevel("WAdmin", Log.INFO, "c s lost return");
                    this.ssidLost = true;
                    this.connecting = true;
                }
                // If the session has started in the meantime, the new configuration is removed and
                // the wait ends without setting timedOut or ssidLost.
                if (WifiPrefs.isStarted()) {
                    this.wifiManager.removeNetwork(networkId);
                    this.wifiManager.saveConfiguration();
                    this.connecting = true;
                }
            }
            // A wait that reaches 90 s counts as timed out even if the receiver set connecting in
            // the same pass.
            if (elapsed >= 90000) {
                this.timedOut = true;
                this.connecting = true;
            }
        } catch (InterruptedException e) {
            WifiUtils.logWithLevel("WAdmin", Log.ERROR, "enableN error");
        }
        // Repeats the started check after the loop, which also covers an exit through
        // InterruptedException.
        if (WifiPrefs.isStarted()) {
            this.wifiManager.removeNetwork(networkId);
            this.wifiManager.saveConfiguration();
        }
        ConnectionLogic.ensureNotBlocked();
        // On timeout or a lost SSID, the attempted configuration is removed and saved before
        // SessionException reaches the caller.
        if (this.timedOut || this.ssidLost) {
            this.wifiManager.removeNetwork(networkId);
            this.wifiManager.saveConfiguration();
            throw new SessionException();
        }
        // Reached when the receiver reported, Wi-Fi went off, the session started, or the sleep
        // was interrupted; verifyConnected acts only if the target is now the current SSID.
        verifyConnected(networkId);
        WifiUtils.logWithLevel("WAdmin", Log.INFO, "enableN e");
    }

    /**
     * Acts only when the current SSID equals the target. It then loops in 10 ms steps while the
     * device reports the target network id, Wi-Fi connected, and either an IP address of 0 or a
     * link speed of 0 or less. It returns as soon as any of these changes. When the SSID differs
     * it returns at once without error.
     */
    private void verifyConnected(int targetNetworkId) throws SessionExpiredException {
        if (this.targetSsid.equals(getCurrentSsid())) {
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "enableN chking!");
            int networkId = this.wifiManager.getConnectionInfo().getNetworkId();
            boolean isWifiConnected = isWifiConnected();
            int ipAddress = this.wifiManager.getConnectionInfo().getIpAddress();
            int linkSpeed = this.wifiManager.getConnectionInfo().getLinkSpeed();
            int currentNetworkId = networkId;
            boolean connected = isWifiConnected;
            int currentIpAddress = ipAddress;
            int currentLinkSpeed = linkSpeed;
            // Wait while connected to the target network but without an address or link speed yet.
            while (targetNetworkId == currentNetworkId && connected && (currentIpAddress == 0 || currentLinkSpeed <= 0)) {
                try {
                    // Each pass re-checks the started flag and ensureNotBlocked, because the loop
                    // ends only when the connection state changes.
                    if (WifiPrefs.isStarted()) {
                        this.wifiManager.removeNetwork(targetNetworkId);
                        this.wifiManager.saveConfiguration();
                    }
                    ConnectionLogic.ensureNotBlocked();
                    Thread.sleep(10);
                    currentNetworkId = this.wifiManager.getConnectionInfo().getNetworkId();
                    connected = isWifiConnected();
                    currentIpAddress = this.wifiManager.getConnectionInfo().getIpAddress();
                    currentLinkSpeed = this.wifiManager.getConnectionInfo().getLinkSpeed();
                } catch (InterruptedException e) {
                    this.wifiManager.removeNetwork(targetNetworkId);
                    this.wifiManager.saveConfiguration();
                    WifiUtils.logWithLevel("WAdmin", Log.ERROR, "enableN error");
                    return;
                }
            }
        }
    }

    /**
     * Matches saved configurations by the quoted SSID, the form WifiConfiguration stores, and
     * returns the first match or null.
     */
    private WifiConfiguration findConfiguredNetwork(String str) {
        String quoteSsid = quoteSsid(str);
        List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (quoteSsid.equals(wifiConfiguration.SSID)) {
                    return wifiConfiguration;
                }
            }
        }
        return null;
    }

    /**
     * Example: MyNet becomes MyNet wrapped in double quotes, as WifiConfiguration.SSID expects for
     * a plain-text SSID.
     */
    private static String quoteSsid(String str) {
        return "\"" + str + "\"";
    }

    /**
     * Strips every double quote. A null input gives the text NULL, so equals comparisons on the
     * result do not throw.
     */
    private static String unquoteSsid(String str) {
        return str != null ? str.replace("\"", "") : "NULL";
    }

    /**
     * Reads ConnectivityHelper's info for TYPE_WIFI. Only the CONNECTED state counts, so
     * CONNECTING or missing info returns false.
     */
    public static boolean isWifiConnected() {
        boolean connected = false;
        NetworkInfo networkInfo = ConnectivityHelper.getInstance().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "isWifiC s:false");
        } else {
            NetworkInfo.State state = networkInfo.getState();
            if (NetworkInfo.State.CONNECTED == state) {
                connected = true;
            }
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "isWifiC s:" + connected);
        }
        return connected;
    }

    /**
     * Returns the scan results that are open, appear in PrioritySsidManager's name list, and have
     * a level above -100. An empty name list or an empty scan gives a fresh empty list. Several
     * access points sharing one SSID are all kept.
     */
    public static List<ScanResult> getOpenAccessPoints() {
        List<ScanResult> arrayList = new ArrayList();
        List<String> ssidWithoutPassword = PrioritySsidManager.getInstance().getSsidNames();
        if (ssidWithoutPassword == null || ssidWithoutPassword.isEmpty()) {
            WifiUtils.logWithLevel("WAdmin", Log.DEBUG, "accessPoints is nul");
            arrayList = new ArrayList();
            return arrayList;
        }
        List<ScanResult> scanResults = getInstance().getScanResults();
        if (scanResults.isEmpty()) {
            WifiUtils.logWithLevel("WAdmin", Log.DEBUG, "scanResults is nul");
            arrayList = new ArrayList();
            return arrayList;
        }
        List<ScanResult> openNetworks = filterOpenNetworks(scanResults);
        StringBuffer stringBuffer = new StringBuffer();
        for (ScanResult scanResult : openNetworks) {
            stringBuffer.append(scanResult.SSID).append(",").append(scanResult.BSSID).append(",").append(scanResult.level).append(",");
            if (ssidWithoutPassword.contains(scanResult.SSID) && scanResult.level > -100) {
                arrayList.add(scanResult);
            }
        }
        return arrayList;
    }

    /**
     * Treats a result as open when its capabilities string contains none of PSK, WEP or EAP. For
     * example, [WPA2-PSK-CCMP][ESS] is dropped and [ESS] is kept.
     */
    private static List<ScanResult> filterOpenNetworks(List<ScanResult> list) {
        List<ScanResult> arrayList = new ArrayList();
        for (ScanResult scanResult : list) {
            if (!scanResult.capabilities.contains("PSK") && !scanResult.capabilities.contains("WEP") && !scanResult.capabilities.contains("EAP")) {
                arrayList.add(scanResult);
            }
        }
        return arrayList;
    }

    /**
     * Turns Wi-Fi on if needed and waits up to about 10 s. It returns isWifiEnabled after the
     * wait, so a refused or unfinished switch gives false.
     */
    private boolean ensureWifiEnabled() {
        if (this.wifiManager.isWifiEnabled()) {
            return true;
        }
        if (this.wifiManager.setWifiEnabled(true)) {
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "openW b");
            // Waits up to 20 polls of 500 ms, until the state reaches ENABLED or UNKNOWN.
            int polls = 0;
            while (this.wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && this.wifiManager.getWifiState() != WifiManager.WIFI_STATE_UNKNOWN && polls++ < 20) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    WifiUtils.logWithLevel("WAdmin", Log.ERROR, "openW error");
                }
            }
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "openW e");
            return this.wifiManager.isWifiEnabled();
        }
        return false;
    }

    /**
     * Returns one above the highest saved priority, with a floor of 2, and stops at
     * Integer.MAX_VALUE instead of overflowing. Example: saved priorities 3 and 7 give 8; no saved
     * networks give 2.
     */
    private int nextPriority() {
        int i = 1;
        List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                if (wifiConfiguration.priority > i) {
                    i = wifiConfiguration.priority;
                }
            }
        }
        if (i < Integer.MAX_VALUE) {
            i++;
        }
        WifiUtils.logWithLevel("WAdmin", Log.INFO, "P:" + i);
        return i;
    }

    /**
     * Returns normally both when the device is already on str and when Wi-Fi could not be enabled;
     * in both cases it logs the same message and attempts no connection.
     */
    public final void connect(String str) throws SessionExpiredException, SessionException {
        WifiUtils.logWithLevel("WAdmin", Log.INFO, "con s");
        if (getInstance().getCurrentSsid().equals(str) || !ensureWifiEnabled()) {
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "ssid ok");
            return;
        }
        ConnectionLogic.ensureNotBlocked();
        this.wifiManager.disconnect();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered before the network is enabled so broadcasts from the attempt reach the
        // receiver. The finally block below unregisters it on every exit, exceptions included.
        com.huawei.cloudwifi.util.AppContext2.getContext().registerReceiver(this.wifiReceiver, intentFilter);
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = quoteSsid(str);
        // An open network with no key.
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // A priority above every saved network makes this configuration the most preferred one.
        wifiConfiguration.priority = nextPriority();
        WifiConfiguration findConfiguredNetwork = findConfiguredNetwork(str);
        // Must be set before waitForConnection, which compares scan results and the current SSID
        // against it.
        this.targetSsid = str;
        try {
            // Reusing the saved entry's networkId makes updateNetwork overwrite it in place
            // instead of adding a second entry for the same SSID.
            if (findConfiguredNetwork != null) {
                wifiConfiguration.networkId = findConfiguredNetwork.networkId;
                waitForConnection(this.wifiManager.updateNetwork(wifiConfiguration));
            } else {
                waitForConnection(this.wifiManager.addNetwork(wifiConfiguration));
            }
        } finally {
            com.huawei.cloudwifi.util.AppContext2.getContext().unregisterReceiver(this.wifiReceiver);
        }
    }

    /**
     * Removes every saved configuration that has NONE key management and an unquoted SSID equal to
     * str. Every other saved network is re-enabled without disabling the rest, and the
     * configuration is saved once at the end. Quotes in str are ignored, so MyNet with or without
     * quotes matches alike.
     */
    public final void forgetNetwork(String str) {
        List<WifiConfiguration> configuredNetworks = getConfiguredNetworks();
        if (configuredNetworks == null || configuredNetworks.isEmpty()) {
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "configs is empty");
        } else if (TextUtils.isEmpty(str)) {
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "ssid is empty");
        } else {
            String unquoteSsid = unquoteSsid(str);
            for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                String unquoteSsid2 = unquoteSsid(wifiConfiguration.SSID);
                String describeKeyMgmt = describeKeyMgmt(wifiConfiguration);
                if (unquoteSsid.equals(unquoteSsid2) && describeKeyMgmt.contains("NONE")) {
                    WifiUtils.logWithLevel("WAdmin", Log.INFO, "forgetNetworkBySsid remove networkId:" + wifiConfiguration.networkId);
                    this.wifiManager.removeNetwork(wifiConfiguration.networkId);
                } else {
                    WifiUtils.logWithLevel("WAdmin", Log.DEBUG, "forgetNetworkBySsid enable networkId:" + wifiConfiguration.networkId);
                    this.wifiManager.enableNetwork(wifiConfiguration.networkId, false);
                }
            }
            this.wifiManager.saveConfiguration();
        }
    }

    private List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
        return configuredNetworks == null ? new ArrayList() : configuredNetworks;
    }

    /**
     * Lists the names of the set key-management bits, each preceded by a space, using
     * KeyMgmt.strings and ?? for an index beyond it. An open configuration gives " NONE", which
     * callers test with contains.
     */
    private static String describeKeyMgmt(WifiConfiguration wifiConfiguration) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < wifiConfiguration.allowedKeyManagement.size(); i++) {
            if (wifiConfiguration.allowedKeyManagement.get(i)) {
                stringBuffer.append(" ");
                if (i < WifiConfiguration.KeyMgmt.strings.length) {
                    stringBuffer.append(WifiConfiguration.KeyMgmt.strings[i]);
                } else {
                    stringBuffer.append("??");
                }
            }
        }
        return stringBuffer.toString();
    }

    public final boolean startScan() {
        return this.wifiManager.startScan();
    }

    public final void disableCurrentNetwork() {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            this.wifiManager.disableNetwork(connectionInfo.getNetworkId());
            this.wifiManager.saveConfiguration();
        }
    }

    public final boolean enableWifi() {
        return this.wifiManager.setWifiEnabled(true);
    }

    /**
     * Calls isWifiApEnabled by reflection, since WifiManager does not expose it as public API. Any
     * failure, such as the method being absent, gives false.
     */
    public final boolean isWifiApEnabled() {
        try {
            Method method = this.wifiManager.getClass().getMethod("isWifiApEnabled", new Class[0]);
            Boolean enabled = (Boolean) method.invoke(this.wifiManager, new Object[0]);
            WifiUtils.logWithLevel("WAdmin", Log.INFO, "isWApE s:" + enabled);
            return enabled.booleanValue();
        } catch (Exception e) {
            WifiUtils.logError("WAdmin", "isWApE e:", e);
        }
        return false;
    }

    public final int getWifiState() {
        return this.wifiManager.getWifiState();
    }

    /**
     * Never null. Missing connection info or an empty SSID gives an empty string, and quotes are
     * stripped so the result compares with the plain SSIDs passed to connect.
     */
    public final String getCurrentSsid() {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return "";
        }
        return TextUtils.isEmpty(connectionInfo.getSSID()) ? "" : connectionInfo.getSSID().replace("\"", "");
    }

    public final int getIpAddress() {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        // 0 stands in for missing connection info.
        return connectionInfo == null ? 0 : connectionInfo.getIpAddress();
    }

    public final WifiInfo getConnectionInfo() {
        return this.wifiManager.getConnectionInfo();
    }

    public final boolean saveConfig() {
        return this.wifiManager.saveConfiguration();
    }

    public final boolean isWifiEnabled() {
        return this.wifiManager.isWifiEnabled();
    }

    /**
     * Finds the scan result with the current connection's SSID and BSSID and applies the same open
     * test as filterOpenNetworks. It returns false when no scan result matches.
     */
    public final boolean isConnectedToOpenNetwork() {
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            String currentSsid = unquoteSsid(connectionInfo.getSSID());
            for (ScanResult scanResult : getScanResults()) {
                if (currentSsid.equals(unquoteSsid(scanResult.SSID)) && connectionInfo.getBSSID().equals(scanResult.BSSID)) {
                    return !scanResult.capabilities.contains("PSK") && !scanResult.capabilities.contains("WEP") && !scanResult.capabilities.contains("EAP");
                }
            }
            return false;
        }
        WifiUtils.logWithLevel("WAdmin", Log.INFO, "icwo exception");
        return false;
    }

    /**
     * For each open scan result, disables the first saved NONE configuration with the same
     * unquoted SSID and saves. Access points sharing one SSID disable the same configuration
     * again.
     */
    public final void disableOpenNetworks() {
        List<ScanResult> scanResults = getScanResults();
        List<WifiConfiguration> configuredNetworks = getConfiguredNetworks();
        for (ScanResult scanResult : scanResults) {
            Integer networkId = null;
            if (!scanResult.capabilities.contains("PSK") && !scanResult.capabilities.contains("WEP") && !scanResult.capabilities.contains("EAP")) {
                String unquoteSsid = unquoteSsid(scanResult.SSID);
                Iterator<WifiConfiguration> it = configuredNetworks.iterator();
                while (it.hasNext()) {
                    WifiConfiguration wifiConfiguration = it.next();
                    String unquoteSsid2 = unquoteSsid(wifiConfiguration.SSID);
                    String describeKeyMgmt = describeKeyMgmt(wifiConfiguration);
                    if (unquoteSsid.equals(unquoteSsid2) && describeKeyMgmt.contains("NONE")) {
                        networkId = Integer.valueOf(wifiConfiguration.networkId);
                        break;
                    }
                }
            }
            if (networkId != null) {
                this.wifiManager.disableNetwork(networkId.intValue());
                this.wifiManager.saveConfiguration();
                // Re-reads the saved list after each change, so later matches see the updated
                // configurations.
                configuredNetworks = getConfiguredNetworks();
            }
        }
    }
}
