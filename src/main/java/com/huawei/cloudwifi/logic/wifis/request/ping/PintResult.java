/*
 * Holds the result code and keyword parsed from a ping reply; either one stays null when the reply
 * lacks it or sends it empty, and toString formats both for logging.
 */
package com.huawei.cloudwifi.logic.wifis.request.ping;

public class PintResult {

    private String keyword;
    private String resultCode;

    public String getKeyword() {
        return keyword;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" resultCode:" + resultCode);
        sb.append(" keyword:" + keyword);

        return sb.toString();
    }
}
