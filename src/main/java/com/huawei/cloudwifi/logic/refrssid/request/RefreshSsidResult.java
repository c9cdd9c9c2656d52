package com.huawei.cloudwifi.logic.refrssid.request;

import com.huawei.cloudwifi.been.SsidInfo;

import java.util.List;

/**
 * Parsed reply of the ssid refresh call, filled by RefreshSsidRequest.parseResponse.
 */
public final class RefreshSsidResult {

    /**
     * Null when the reply had no "ssids" array.
     */
    private List<SsidInfo> ssids;

    /**
     * 结果码
     */
    private String resultCode;

    /**
     * 版本号
     */
    private long ver;

    public void setVer(long ver) {
        this.ver = ver;
    }

    /**
     * @param resultCode
     *            the resultCode to set
     */
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param ssids
     *            the ssids to set
     */
    public void setSsids(List<SsidInfo> ssids) {
        this.ssids = ssids;
    }

    /**
     * @return the ssids
     */
    public List<SsidInfo> getSsids() {
        return ssids;
    }

    /**
     * @return the resultCode
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * @return the ver
     */
    public long getVer() {
        return ver;
    }

    /**
     * 无敏感参数的toString，用于打印日志
     *
     * @return 无敏感信息的toString
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" resultCode:" + resultCode);
        sb.append(" ver:" + ver);
        sb.append(" ssids:");
        if (ssids != null) {
            for (SsidInfo info : ssids) {
                // Each entry's text comes from SsidInfo's own toString.
                sb.append("[" + info + "]");
            }
        }
        return sb.toString();
    }
}
