/*
 * Holds the parsed reply of the language-resource call: the server's result code and the
 * per-language resource lists, where langReses stays null when the reply had no langReses field.
 */
package com.huawei.cloudwifi.logic.langres.request;

import com.huawei.cloudwifi.been.LangRes;

import java.util.List;

public final class LangResResponse {
    private String resultCode;
    private List<LangRes> langReses;

    public final String getResultCode() {
        return this.resultCode;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final void setLangReses(List<LangRes> langReses) {
        this.langReses = langReses;
    }

    public final List<LangRes> getLangReses() {
        return this.langReses;
    }

    public final String toString() {
        return new StringBuffer().append(" resultCode:" + this.resultCode).append(" langRes:" + this.langReses).toString();
    }
}
