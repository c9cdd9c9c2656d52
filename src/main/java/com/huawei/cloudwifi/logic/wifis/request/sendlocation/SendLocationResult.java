/*
 * Carries the result code of a location report. The code can only be set, and it is read back only
 * through toString, which prints it as " resultCode:<code>".
 */
package com.huawei.cloudwifi.logic.wifis.request.sendlocation;

/**
 * SendLocationResult 用于发送用户位置信息的结果类。
 */
public final class SendLocationResult {

    /** 结果码。 */
    private String resultCode;

    /**
     *
     * @param resultCode 结果码
     */
    public final void setResultCode(final String resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(" resultCode:" + resultCode)
                .toString();
    }
}
