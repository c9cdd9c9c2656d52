/*
 * Parsed reply of the share info query. The list of ShareInfo entries and the version are set only
 * when the code is "000000" and otherwise stay null.
 */
package com.huawei.cloudwifi.share.message.request;

import java.util.List;

public class QueryShareInfoResult
{
    private String resultCode;

    private List shareInfoList;

    private Long version;

    public String getResultCode()
    {
        return resultCode;
    }

    public List getShareInfoList()
    {
        return shareInfoList;
    }

    public Long getVersion()
    {
        return version;
    }

    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setShareInfoList(List shareInfoList)
    {
        this.shareInfoList = shareInfoList;
    }

    public void setVersion(Long version)
    {
        this.version = version;
    }

}
