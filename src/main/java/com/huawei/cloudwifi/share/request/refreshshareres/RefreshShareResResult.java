/*
 * Parsed refresh reply: result code, share items, new version and request language. Only a 000000
 * reply fills the list, version and language. A null version tells syncShareRes to leave the
 * stored versions alone.
 */
package com.huawei.cloudwifi.share.request.refreshshareres;

import java.util.List;

public final class RefreshShareResResult
{
    private String resultCode;
    
    private List<ShareResItem> shaResList;
    
    private Long ver;

    /**
     * Copied from the request so convertShareRes can key server values by the language they were
     * asked for in.
     */
    private String lang;
    
    public final List<ShareResItem> getShaResList()
    {
        return shaResList;
    }
    
    public final void setVer(Long verx)
    {
        this.ver = verx;
    }
    
    public final void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }
    
    public final void setShaResList(List<ShareResItem> shaResList)
    {
        this.shaResList = shaResList;
    }
    
    public final Long getVer()
    {
        return this.ver;
    }

    public final void setLang(String lang)
    {
        this.lang = lang;
    }

    public final String getLang()
    {
        return this.lang;
    }
}
