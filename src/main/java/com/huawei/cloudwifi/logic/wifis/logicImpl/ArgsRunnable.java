package com.huawei.cloudwifi.logic.wifis.logicImpl;

import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.WifiUtils;

class ArgsRunnable implements Runnable {
    final ChangeWifiLogic logic;
    private boolean changeFlg = false;
    
    public ArgsRunnable(final ChangeWifiLogic logic, boolean changeFlg) {
        this.logic = logic;
        this.changeFlg = changeFlg;
    }
    
    public void run() {
        try {
            logic.changeBussinessFlow(changeFlg);
        } catch (RuntimeException e) {
            // An unexpected error clears the connecting flag, so a later connect is not ignored.
            WifiUtils.printWifiLog("ArgsRunnable", "change error:", e);
            WifiInfoMgr.setIsConnecting(false);
        }
        // Cleared after the flow returns or fails, which lets the next requestNextT start.
        logic.isChangingNetWork = false;
    }
}
