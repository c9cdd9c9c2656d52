/*
 * Holds a parsed traffic-price reply: the result code, the session values that are filled only on
 * success, and an optional base account. isSuccess compares the code with "000000", and toString
 * lists every field for logging.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficPrice;

import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;

public class TrafficPriceResult {

    private static final String SUCESS_CODE = "000000";

    private String resultCode;
    private String sID;
    private int timeSlice;
    private int threshold;
    private int offset;
    /**
     * Null when the reply had no baseAccount object; it is set whatever the result code was.
     */
    private BaseAccount baseAccount;

    public BaseAccount getBaseAccount() {
        return baseAccount;
    }

    public int getOffset() {
        return offset;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getSid() {
        return sID;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getTimeSlice() {
        return timeSlice;
    }

    /**
     * A null result code gives false, since equals is called on the constant and not on
     * resultCode.
     */
    public boolean isSuccess() {
        return SUCESS_CODE.equals(resultCode);
    }

    public void setBaseAccount(BaseAccount baseAccount) {
        this.baseAccount = baseAccount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSid(String sid) {
        this.sID = sid;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTimeSlice(int timeSlice) {
        this.timeSlice = timeSlice;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" resultCode:" + resultCode);
        sb.append(" sID:" + sID);
        sb.append(" timeSlice:" + timeSlice);
        sb.append(" threshold:" + threshold);
        sb.append(" offset:" + offset);
        sb.append(" baseAccount:" + baseAccount);

        return sb.toString();
    }
}
