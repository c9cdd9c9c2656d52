/*
 * Holds one parsed ping reply: the result code, the echoed keyword and the server time in
 * milliseconds; toString formats all three for log lines.
 */
package com.huawei.cloudwifi.logic.synservertime.request;

public final class ServerTimeResponse {
    /**
     * 结果码，"2" 表示服务器忙，需要重试
     */
    private String resultCode;
    /**
     * Null when the reply had no keyword, which makes UpdateTask reject the reply.
     */
    private String keyword;
    /**
     * 0 when absent; applyServerTime rejects values at or below 0.
     */
    private long serversTime;

    public final String getResultCode() {
        return resultCode;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final String getKeyword() {
        return keyword;
    }

    public final void setKeyword(String key) {
        keyword = key;
    }

    public final long getServersTime() {
        return serversTime;
    }

    public final void setServersTime(long serversTime) {
        this.serversTime = serversTime;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" resultCode:" + resultCode);
        sb.append(" keyword:" + keyword);
        sb.append(" serversTime:" + serversTime);
        return sb.toString();
    }
}
