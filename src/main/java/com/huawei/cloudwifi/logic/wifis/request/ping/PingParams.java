package com.huawei.cloudwifi.logic.wifis.request.ping;

import com.huawei.cloudwifi.logic.account.gafrequest.Base;

/**
 * Body of the "pingReq" entry: the common Base and the keyword the server echoes back.
 */
public class PingParams {

    private Base base = new Base();
    private String keyword;

    public PingParams(String keyword) {
        this.keyword = keyword;
    }

    public Base getBase() {
        return base;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return " base:" + base + " keyword:" + keyword;
    }

}
