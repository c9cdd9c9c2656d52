/*
 * Receives the result of a day-consumption query started by WlanDayLeftActivity and hands a
 * remaining-time value back to it. On success it passes the time left to sendLeftTimeMessage, or 0
 * when the result is null. On error it has the activity show its cached value through
 * getCacheLeftTime.
 */
package com.huawei.cloudwifi.setting.wlandayleft;

import com.huawei.cloudwifi.been.DayConsume;
import com.huawei.cloudwifi.logic.ResultCallback;
import com.huawei.cloudwifi.util.log.VersionLog;

final class DayConsumeRequestCallback implements ResultCallback {
    final WlanDayLeftActivity activity;

    DayConsumeRequestCallback(WlanDayLeftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        int leftTime;
        DayConsume dayConsume = (DayConsume) result;
        VersionLog.logDebug("WlanDayLeftActivity", "updateDayconsume onSuccess,DayConsume:" + dayConsume);
        if (dayConsume == null) {
            leftTime = 0;
        } else {
            leftTime = dayConsume.getTimeLeft();
        }
        this.activity.sendLeftTimeMessage(leftTime);
    }

    @Override
    public final void onError(String errCd) {
        VersionLog.logDebug("WlanDayLeftActivity", "updateDayconsume onErr,errCd:" + errCd);
        this.activity.getCacheLeftTime();
    }
}
