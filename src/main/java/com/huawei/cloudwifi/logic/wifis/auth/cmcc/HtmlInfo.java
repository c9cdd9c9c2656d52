/*
 * Collects what is learned about a portal page across redirects: the access-controller name, user
 * IP, login form action, next URL to follow and the form's extra parameters. HtmlFetcher fills it
 * step by step and stops once isComplete reports that all three login values are present.
 */
package com.huawei.cloudwifi.logic.wifis.auth.cmcc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页信息
 *
 */
public final class HtmlInfo {
    private String acName;
    private String userIp;
    private String formAction;
    private String redirectUrl;
    /**
     * Created empty in the constructor and handed out as it is by getParams, so callers that write
     * to that map change this object.
     */
    private Map<String, String> params;

    public HtmlInfo() {
        params = new HashMap<String, String>();
    }

    public final String getAcName() {
        return acName;
    }

    public final void setAcName(String acName) {
        this.acName = acName;
    }

    public final void putParam(String name, String value) {
        params.put(name, value);
    }

    public final String getUserIp() {
        return userIp;
    }

    public final void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public final String getFormAction() {
        return formAction;
    }

    public final void setFormAction(String formAction) {
        this.formAction = formAction;
    }

    public final boolean isComplete() {
        // True only when formAction, userIp and acName are all non-null and non-empty; the params
        // map does not count.
        return !TextUtils.isEmpty(formAction) && !TextUtils.isEmpty(userIp) && !TextUtils.isEmpty(acName);
    }

    public final void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    public final Map<String, String> getParams() {
        return params;
    }
}
