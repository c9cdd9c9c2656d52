/*
 * Groups a list of Res entries under a lang and ver string. setReses keeps the given list itself,
 * so the caller and this object share it.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.List;

public class LangRes
        implements INonObfuscateable
{

    private String lang;

    private List<Res> reses;

    private String ver;

    public LangRes()
    {
    }

    public String getLang()
    {
        return lang;
    }

    public List<Res> getReses()
    {
        return reses;
    }

    public String getVer()
    {
        return ver;
    }

    public void setLang(final String lang)
    {
        this.lang = lang;
    }

    public void setReses(final List<Res> reses)
    {
        this.reses = reses;
    }

    public void setVer(final String ver)
    {
        this.ver = ver;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" lang:").append(this.lang);
        sb.append(" ver:").append(this.ver);
        // Appends the list's own toString, or "null" when no list was set.
        sb.append(" reses:").append(this.reses);
        return sb.toString();
    }

}
