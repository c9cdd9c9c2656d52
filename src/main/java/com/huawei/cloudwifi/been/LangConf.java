/*
 * Holds a language configuration of three strings, lang, serLang and ver, with plain accessors.
 * toString prints them in that order, with "null" for unset values.
 */
package com.huawei.cloudwifi.been;

import com.huawei.cloudwifi.proguard.INonObfuscateable;

public class LangConf
        implements INonObfuscateable
{

    private String lang;

    private String serLang;

    private String ver;

    public LangConf()
    {
    }

    public String getLang()
    {
        return lang;
    }

    public String getSerLang()
    {
        return serLang;
    }

    public String getVer()
    {
        return ver;
    }

    public void setLang(final String lang)
    {
        this.lang = lang;
    }

    public void setSerLang(final String serLang)
    {
        this.serLang = serLang;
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
        sb.append(" serLang:").append(this.serLang);
        sb.append(" ver:").append(this.ver);
        return sb.toString();
    }

}
