/*
 * Holds the parsed reply of a Wi-Fi grade request: the result code, presentTime and an optional
 * BaseAccount. Only WifiGradeRequest.parseJSONObject fills it. baseAccount stays null unless the
 * code is "000000" and the reply contains an account object. toString joins the three fields for
 * logging.
 */
package com.huawei.cloudwifi.logic.wifis.request.wifiGrade;

import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;

public class WifiGradeResult {
    private String resultCode;
    private int presentTime;
    private BaseAccount baseAccount;

    public BaseAccount getBaseAccount() {
        return baseAccount;
    }

    public int getPresentTime() {
        return presentTime;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setBaseAccount(final BaseAccount baseAccount) {
        this.baseAccount = baseAccount;
    }

    public void setPresentTime(final int presentTime) {
        this.presentTime = presentTime;
    }

    public void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(" resultCode:" + resultCode).append(" presentTime:" + presentTime).append(" baseAccount:" + baseAccount)
                .toString();
    }

}
