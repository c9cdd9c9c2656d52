/*
 * Receiver policy for the China UI state machine. Receivers are registered only when the region is
 * CN_IN, UNKNOWN or NOSIM, and the policy works through the CnUiWifiStateMachine singleton.
 */
package com.huawei.cloudwifi.wlan.ui;

import com.huawei.cloudwifi.state.PlmnRegion;
import com.huawei.cloudwifi.state.PositionUtil;
import com.huawei.cloudwifi.state.WifiReceiverManager;
import com.huawei.cloudwifi.state.WifiUiStateMachine;
import com.huawei.cloudwifi.util.log.VersionLog;

public final class CnUiSimPolicy extends WifiReceiverManager {

    @Override
    protected final boolean shouldRegisterReceivers() {
        PlmnRegion c = PositionUtil.getRegion();
        VersionLog.logDebug(getLogTag(), "siminv c:" + c);
        // Every other PlmnRegion value returns false, so receivers are not registered.
        return c == PlmnRegion.CN_IN
                || c == PlmnRegion.UNKNOWN
                || c == PlmnRegion.NOSIM;
    }

    @Override
    protected final String getLogTag() {
        return "CnUISMP";
    }

    @Override
    protected final WifiUiStateMachine getStateMachine() {
        return CnUiWifiStateMachine.getInstance();
    }
}
