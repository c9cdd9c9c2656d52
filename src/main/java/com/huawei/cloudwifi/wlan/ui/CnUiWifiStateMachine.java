/*
 * Singleton China-region WLAN UI state machine that supplies the login, auto-connect and region
 * checks that WifiUiStateMachine calls. The first getInstance call builds it. Construction
 * registers six states, starts the machine and refreshes receivers through CnUiSimPolicy, and
 * getInstance then refreshes the MCC.
 */
package com.huawei.cloudwifi.wlan.ui;

import com.huawei.cloudwifi.logic.account.LoginStatusManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.state.PlmnRegion;
import com.huawei.cloudwifi.state.PositionUtil;
import com.huawei.cloudwifi.state.WifiUiStateMachine;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class CnUiWifiStateMachine extends WifiUiStateMachine {

    private static CnUiWifiStateMachine instance;

    private CnUiWifiStateMachine() {
        super("CnUIWifiStateMachine");
        // The receiver policy is set before the states are registered and the machine starts. Receivers are
        // refreshed last, once all of that is in place.
        currentState = new CnUiSimPolicy();
        addState(wifiClosedState);
        addState(normalState);
        addState(ssidInRangeState);
        addState(connectedInRangeState);
        addState(needLoginState);
        addState(noSimState);
        start();
        currentState.refreshReceivers();
    }

    public static WifiUiStateMachine getInstance() {
        // Locking on the class object means construction happens once even with concurrent
        // callers. refreshMcc runs only on that first creation, after the constructor has
        // finished.
        synchronized (CnUiWifiStateMachine.class) {
            if (instance == null) {
                instance = new CnUiWifiStateMachine();
                PositionUtil.refreshMcc();
            }

            return instance;
        }
    }

    @Override
    protected final boolean needLogin() {
        // Every status except 20, including error values, makes this return true.
        int curStatus = LoginStatusManager.getInstance().getLoginStatus();
        VersionLog.logInfo(getLogTag(), "<account> isNeedTransToLogin curStatus:"
                + curStatus);
        // 20 为已登录状态
        return 20 != curStatus;
    }

    @Override
    protected final boolean isConnectedInRange() {
        // The result is the auto-connect preference from WifiPrefs; no scan or range data is
        // consulted.
        boolean ret = WifiPrefs.isAutoConnect();
        VersionLog.logInfo(getLogTag(), "isConnedSsidInRange:" + ret);
        return ret;
    }

    @Override
    protected final boolean isInRange() {
        PlmnRegion c = PositionUtil.getRegion();
        VersionLog.logDebug(getLogTag(), "siminv c:" + c);
        // Unlike CnUiSimPolicy, which accepts UNKNOWN and NOSIM, only CN_IN counts as in range
        // here.
        return c == PlmnRegion.CN_IN;
    }

    @Override
    protected final String getLogTag() {
        return "CnUIWSM";
    }
}
