/*
 * Message object that carries a status and UI resource ids to callback listeners. It can only be
 * built through the static getData factories, because the constructor is private. The
 * multi-argument factories pass each reference id through WifiResMap before storing it. equals
 * compares status, tip and button ids, process, showDialog and tmpTime, and ignores toastResId and
 * testNum. Because tmpTime is part of equals, stamping it with setTmpTime can make two otherwise
 * identical messages compare unequal.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.logic.wifis.common.LogicCallBackListener;
import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;
import com.huawei.cloudwifi.util.ResUtils;

public class WifiCallBackData {
    private int btnResId;
    /**
     * Stays -1 until the five-argument getData or setProcess provides a value.
     */
    private int process = -1;
    private boolean showDialog = false;
    private LogicCallBackListener.Status status;
    private String testNum = "";
    private int tipResId;
    /**
     * Stays 0 until setTmpTime stamps the current time in milliseconds.
     */
    private long tmpTime = 0;
    private int toastResId;

    private WifiCallBackData() {
    }

    public static WifiCallBackData getData(LogicCallBackListener.Status status) {
        WifiCallBackData data = new WifiCallBackData();
        data.setStatus(status);
        return data;
    }

    /**
     * Each id is mapped with WifiResMap.getResIdByRefId, so the getters return the mapped ids, not
     * the arguments that were passed.
     */
    public static WifiCallBackData getData(LogicCallBackListener.Status status, int tipResId, int btnResId, int toastResId) {
        WifiCallBackData data = new WifiCallBackData();
        data.setStatus(status);
        data.setBtnResId(WifiResMap.getResIdByRefId(btnResId));
        data.setTipResId(WifiResMap.getResIdByRefId(tipResId));
        data.setToastResId(WifiResMap.getResIdByRefId(toastResId));
        return data;
    }

    public static WifiCallBackData getData(LogicCallBackListener.Status status, int tipResId, int btnResId, int toastResId, int process) {
        // Builds the message with the four-argument factory first, then adds the process value.
        WifiCallBackData data = getData(status, tipResId, btnResId, toastResId);
        data.setProcess(process);
        return data;
    }

    public boolean equals(Object obj) {
        boolean flag = false;
        if (!(obj instanceof WifiCallBackData)) {
            return false;
        }
        WifiCallBackData other = (WifiCallBackData) obj;
        if (this.status == other.status && this.tipResId == other.tipResId && this.btnResId == other.btnResId && this.process == other.process && this.showDialog == other.showDialog && this.tmpTime == other.tmpTime) {
            flag = true;
        }
        return flag;
    }

    public int getBtnResId() {
        return this.btnResId;
    }

    public int getProcess() {
        return this.process;
    }

    public boolean getShowDialog() {
        return this.showDialog;
    }

    public LogicCallBackListener.Status getStatus() {
        return this.status;
    }

    public int getTipResId() {
        return this.tipResId;
    }

    public int getToastResId() {
        return this.toastResId;
    }

    public int hashCode() {
        return super.hashCode();
    }

    public void setBtnResId(int btnTxtResId) {
        this.btnResId = btnTxtResId;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setStatus(LogicCallBackListener.Status status) {
        this.status = status;
    }

    public void setTestNum(String testNum) {
        this.testNum = testNum;
    }

    public void setTipResId(int tipStrResId) {
        this.tipResId = tipStrResId;
    }

    public void setTmpTime() {
        this.tmpTime = System.currentTimeMillis();
    }

    public void setToastResId(int toastStrResId) {
        this.toastResId = toastStrResId;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" status:" + this.status);
        // Only positive ids are resolved to text through ResUtils; an id of 0 or below is left out
        // of the log line.
        if (this.tipResId > 0) {
            sb.append(" tipResId:" + ResUtils.getString(this.tipResId));
        }
        if (this.btnResId > 0) {
            sb.append(" btnResId:" + ResUtils.getString(this.btnResId));
        }
        if (this.toastResId > 0) {
            sb.append(" toastResId:" + ResUtils.getString(this.toastResId));
        }
        sb.append(" process:" + this.process);
        sb.append(" testNum:" + this.testNum);
        return sb.toString();
    }
}
