/*
 * Request body for the language-resource service: a Base header plus the list of LangRes entries
 * to fetch, with paramsIsOk deciding whether the request may be sent.
 */
package com.huawei.cloudwifi.logic.langres.request;

import com.huawei.cloudwifi.been.LangRes;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.proguard.INonObfuscateable;

import java.util.List;

public class GetLangResParams implements INonObfuscateable {
    /**
     * Created eagerly, so getBase is non-null unless setBase(null) is called.
     */
    private Base base = new Base();
    private List<LangRes> langReses;

    public Base getBase() {
        return this.base;
    }

    public List<LangRes> getLangReses() {
        return this.langReses;
    }

    /**
     * Fails when Base's required fields are not all set or when the list is null or empty.
     */
    public boolean paramsIsOk() {
        return this.base.allMustFieldIsOK() && this.langReses != null && !this.langReses.isEmpty();
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setLangReses(List<LangRes> langReses) {
        this.langReses = langReses;
    }

    public String toString() {
        return new StringBuffer().append(" base:" + this.base).append(" langReses:" + this.langReses).toString();
    }
}
