package com.huawei.cloudwifi.logic.wifis.logicImpl;

class ArgsRunnable implements Runnable {
    final ChangeWifiLogic logic;
    private boolean changeFlg = false;
    
    public ArgsRunnable(final ChangeWifiLogic logic, boolean changeFlg) {
        this.logic = logic;
        this.changeFlg = changeFlg;
    }
    
    public void run() {
        logic.changeBussinessFlow(changeFlg);
        // Cleared only after the flow returns, which lets the next requestNextT start.
        logic.isChangingNetWork = false;
    }
}
