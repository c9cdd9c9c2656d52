/*
 * Turns the "baseAccount" object of a JSON reply into a BaseAccount and stores its time and flow
 * consumption in shared preferences. getTimeConsume later reads the stored time value back from
 * there.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import android.content.SharedPreferences;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.gafrequest.JsonUtil;

import org.json.JSONObject;

public final class BaseAccountLogic {
    public static final Long DEFAULT_TIME_CONSUME = -1L;

    /**
     * Returns -1 when no time consumption has been stored yet, which is the case before any reply
     * containing "baseAccount" has been parsed.
     */
    public static long getTimeConsume() {
        long time_consume = BaseAccountPrefs.getPreferences().getLong("timeConsume_key", DEFAULT_TIME_CONSUME);
        CloudLogger.debug("LibV1.0.1", "BaseAccoutLogic", "getTimeConsume timeConsume:" + time_consume);
        return time_consume;
    }

    public static BaseAccount parseBaseAccount(JSONObject json) {
        BaseAccount localBaseAccount = null;
        // Null input and a reply without a "baseAccount" key both return null and leave the stored
        // preferences untouched.
        if (json == null) {
            localBaseAccount = null;
        } else if (!json.has("baseAccount")) {
            localBaseAccount = null;

        } else {
            localBaseAccount = new BaseAccount();
            JSONObject account = JsonUtil.getJSONObject(json,"baseAccount");
            // Absent fields fall back to defaults. Balance, expiry date and both consumptions
            // become 0, while the three parent fields become -1, so a parent value of -1 means the
            // field was absent or was sent as -1.
            int balance = JsonUtil.getInt(account, "balance", 0);
            long expireDate = JsonUtil.getLong(account, "expireDate", 0L);
            long parentBalance = JsonUtil.getLong(account, "parentBalance", -1L);
            long parentBeginDate = JsonUtil.getLong(account, "parentBeginDate", -1L);
            long parentEndDate = JsonUtil.getLong(account, "parentEndDate", -1L);
            long timeConsume = JsonUtil.getLong(account, "timeConsume", 0L);
            long flowConsume = JsonUtil.getLong(account, "flowConsume", 0L);

            localBaseAccount.setBalance(balance);
            localBaseAccount.setExpireDate(expireDate);
            localBaseAccount.setFlowConsume(flowConsume);
            localBaseAccount.setParentBalance(parentBalance);
            localBaseAccount.setParentBeginDate(parentBeginDate);
            localBaseAccount.setParentEndDate(parentEndDate);
            localBaseAccount.setTimeConsume(timeConsume);
            if (localBaseAccount != null) {
                // Overwrites the values kept under "timeConsume_key" and "flowConsume_key" with
                // this reply's values. commit writes them synchronously before the method returns.
                SharedPreferences.Editor localEditor = BaseAccountPrefs.getPreferences().edit();
                localEditor.putLong("timeConsume_key", localBaseAccount.getTimeConsume());
                localEditor.putLong("flowConsume_key", localBaseAccount.getFlowConsume());
                localEditor.commit();
            }
            CloudLogger.debug("LibV1.0.1", "BaseAccoutLogic", "parseJsonToBaseAccount.");
        }
        return localBaseAccount;
    }
}
