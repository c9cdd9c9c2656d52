/*
 * Holds the account-issuing reply. It carries the result code, the WifiAccount list for
 * scan-result requests and an optional BaseAccount. Engine replies also fill accs, tid and
 * certificateCheck. isSuccess compares the code with "000000".
 */
package com.huawei.cloudwifi.logic.wifis.request.getwifi;

import com.huawei.cloudwifi.been.DelimitedRecord;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 下发加密帐号结果
 * 
 * @category 响应结果
 */
public class GetWifiResult {

    /**
     * Null until it is set, and isSuccess returns false while it is null.
     */
    private String resultCode;
    /**
     * Starts as an empty list so GetWifiRequest can add to it in place; engine replies leave it
     * empty.
     */
    private List wifiList = new ArrayList();
    private BaseAccount baseAccount;
    /** Engine replies only: the accounts, transaction id and portal certificate check mode. */
    private List<DelimitedRecord> accs;
    private String tid;
    /**
     * 0 when it is never set or is absent from the reply.
     */
    private int certificateCheck;

    public List<DelimitedRecord> getAccs() {
        return accs;
    }

    public void setAccs(List<DelimitedRecord> accs) {
        this.accs = accs;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getCertificateCheck() {
        return certificateCheck;
    }

    public void setCertificateCheck(int certificateCheck) {
        this.certificateCheck = certificateCheck;
    }

    public BaseAccount getBaseAccount() {
        return baseAccount;
    }

    public String getResultCode() {
        return resultCode;
    }

    public List getWifiList() {
        return wifiList;
    }

    public boolean isSuccess() {
        return "000000".equals(resultCode);
    }

    public void setBaseAccount(BaseAccount baseAccount) {
        this.baseAccount = baseAccount;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setWifiList(List wifiList) {
        this.wifiList = wifiList;
    }

    /**
     * accs, tid and certificateCheck are left out, so an engine reply logs only its code, an empty
     * wifi list and the account.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" resultCode:" + resultCode);
        sb.append(" wifi:" + wifiList);
        sb.append(" baseAccount:" + baseAccount);
        return sb.toString();
    }

}
