/*
 * Carries the parsed reply of a traffic-price call, filled field by field in
 * TrafficPriceRequest.parseResponse. The only logic is isSuccess, which decides success from
 * resultCode alone. The nested objects are set only when the reply included them.
 */
package com.huawei.cloudwifi.logic.wifis.request.trafficprice;

import com.huawei.cloudwifi.been.CountValue;
import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.been.PresentData;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;

/**
 * Reply of the engine's trafficPrice call; fields the reply lacks stay null or 0.
 */
public class TrafficPriceResult {
    private String resultCode;
    private BaseAccount baseAccount;
    private DayConsume dayConsume;
    private PresentData dayPresent;
    /**
     * Held as long, unlike the other numeric fields, so large time values fit.
     */
    private long serversTime;
    private int remainPrompt;
    private CountValue presentTime;
    private String sID;
    private int timeSlice;
    private int threshold;
    private int timeLimit;
    private int offset;

    /**
     * The literal sits on the left so a null resultCode returns false instead of throwing. The
     * match is exact: any other code, including one with extra spaces, counts as failure.
     */
    public boolean isSuccess() {
        return "000000".equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Never null when built by parseResponse, which returns no result for a missing code.
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public BaseAccount getBaseAccount() {
        return baseAccount;
    }

    public void setBaseAccount(BaseAccount baseAccount) {
        this.baseAccount = baseAccount;
    }

    public DayConsume getDayConsume() {
        return dayConsume;
    }

    public void setDayConsume(DayConsume dayConsume) {
        this.dayConsume = dayConsume;
    }

    public PresentData getDayPresent() {
        return dayPresent;
    }

    public void setDayPresent(PresentData dayPresent) {
        this.dayPresent = dayPresent;
    }

    public long getServersTime() {
        return serversTime;
    }

    public void setServersTime(long serversTime) {
        this.serversTime = serversTime;
    }

    public int getRemainPrompt() {
        return remainPrompt;
    }

    public void setRemainPrompt(int remainPrompt) {
        this.remainPrompt = remainPrompt;
    }

    public CountValue getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(CountValue presentTime) {
        this.presentTime = presentTime;
    }

    public String getSID() {
        return sID;
    }

    public void setSID(String sID) {
        this.sID = sID;
    }

    public int getTimeSlice() {
        return timeSlice;
    }

    public void setTimeSlice(int timeSlice) {
        this.timeSlice = timeSlice;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        // Leaves out baseAccount, remainPrompt and every nested object, so a log line shows only
        // the scalar reply fields.
        return " resultCode:" + resultCode + " sID:" + sID + " timeSlice:" + timeSlice + " threshold:" + threshold
                + " timeLimit:" + timeLimit + " offset:" + offset + " serversTime:" + serversTime;
    }
}
