/*
 * Outcome of a log upload; only the exact code "000000" counts as success, so null or any other
 * code fails.
 */
package com.huawei.cloudwifi.logic.wifis.request.logreport;

public final class LogReportResult {
    private String resultCode;

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final boolean isSuccess() {
        return "000000".equals(this.resultCode);
    }

    public final String toString() {
        StringBuffer str = new StringBuffer();
        str.append(" resultCode:" + this.resultCode);
        return str.toString();
    }
}
