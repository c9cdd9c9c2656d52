/*
 * Logs a device into the CMCC captive portal and later out of it. login asks
 * HttpsUtil.getLocationStr for the portal redirect, pulls the AC name and user IP from its query
 * string, and posts the account's credentials to the account's auth path, or to a test stub off
 * the public network. The AC name, user IP and URL are saved through WifiInfoMgr, and doLogin
 * saves the session id there too, so logout rebuilds its request from those stored values rather
 * than from this object's fields. login therefore has to run before logout has anything meaningful
 * to send.
 */
package com.huawei.cloudwifi.logic.wifis.authorImp.cmcc;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.WifiAccount;
import com.huawei.cloudwifi.logic.account.EnvironmentConfig;
import com.huawei.cloudwifi.logic.wifis.authorImp.BaseAuthor;
import com.huawei.cloudwifi.logic.wifis.common.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.common.WifiInfoMgr;
import com.huawei.cloudwifi.util.WifiUtils;

/**
 * cmcc认证
 */
public class CmccPathAuthor extends BaseAuthor {
    /** TAG */
    private static final String TAG = "CmccPathAuthor";
    /**
     * Test stub that replaces the account's auth path when EnvironmentConfig reports a non-public
     * network; it is built once, at class load.
     */
    private static final String TEST_URL_HTTP =
            "https://" + EnvironmentConfig.getTestPortalHost(true) + "/mportal/stubs/result.jsp";
    //登录认证超时时间
    private static final int LOGIN_TIME_OUT = 45;
    /**认证结果**/
    private Boolean successFlg = null;
    private boolean logoutSuccessFlg = false;
    /**ac**/
    private String acName = "";
    /**用户IP**/
    private String userIp = "";

    private boolean initAcNameAndUserip(String location) {
        // Reset first so values from an earlier login never carry into this one.
        acName = "";
        userIp = "";
        int idx = location.indexOf("?");
        String argsStr = location.substring(idx + 1);

        WifiUtils.printWifiLog(TAG, "cmcc initAcNameAndUserip argsStr:" + argsStr);
        String[] args = argsStr.split("&");
        for (String arg : args) {
            String[] argsDetail = arg.split("=");
            if ("wlanacname".equals(argsDetail[0])) {
                acName = argsDetail.length > 1 ? argsDetail[1] : "";
                WifiUtils.printWifiLog(TAG, "cmcc initAcNameAndUserip acName:" + acName);
            }

            if ("wlanuserip".equals(argsDetail[0])) {
                userIp = argsDetail.length > 1 ? argsDetail[1] : "";
                WifiUtils.printWifiLog(TAG, "cmcc initAcNameAndUserip userIp:" + userIp);
            }
        }
        return TextUtils.isEmpty(acName) || TextUtils.isEmpty(userIp);
    }

    @Override
    public int getLoginTimeOut() {
        return LOGIN_TIME_OUT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isLoginSuccess() {
        return successFlg;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLogoutSuccess() {
        return logoutSuccessFlg;
    }

    /**
     * getUrl login
     * {@inheritDoc}
     */
    @Override
    public void login(WifiAccount account) {
        // Cleared before any work so a caller polling isLoginSuccess sees null (in progress)
        // rather than the previous result.
        successFlg = null;
        WifiUtils.printWifiLog(TAG, "cmcc login begin");
        String weburl = HttpsUtil.getLocationStr();
        // Both null (a probe got 200, so no redirect) and "" (no usable redirect found) end here
        // as a failed login.
        if (TextUtils.isEmpty(weburl)) {
            successFlg = false;
        } else {
            WifiUtils.printWifiLog(TAG, "cmcc login location:" + weburl);
            //取得ac_name和用户IP
            boolean error = initAcNameAndUserip(weburl);
            if (error) {
                successFlg = false;
            } else {
                String url = null;
                url = account.getAuthPath();

                if (!EnvironmentConfig.isPulicNetWork()) {
                    url = TEST_URL_HTTP;
                }
                WifiUtils.printWifiLog(TAG, "cmcc login url:" + url);
                if (TextUtils.isEmpty(url)) {
                    successFlg = false;
                } else {
                    // Stored before the post so that logout can rebuild the same request later.
                    WifiInfoMgr.saveCmccAcName(acName);
                    WifiInfoMgr.saveCmccUserIp(userIp);
                    WifiInfoMgr.saveCmccUrl(url);
                    successFlg = HttpsUtil.doLogin(userIp, acName, account.getWid(), account.getPass(), url);
                }

                WifiUtils.printWifiLog(TAG, "cmcc login successFlg:" + successFlg);
                WifiUtils.printWifiLog(TAG, "cmcc login end");
            }

        }
    }

    /**
     * getUrl logout
     * {@inheritDoc}
     */
    @Override
    public void logout() {
        // Reset at the start and set true only once cleanup has run; the server's reply to
        // doLogout is not checked, so it ends true whenever no exception escapes.
        logoutSuccessFlg = false;
        WifiUtils.printWifiLog(TAG, "cmcc getUrl logout begin");

        // These locals shadow the fields and come from WifiInfoMgr; the session id was stored by
        // HttpsUtil.parseSid during login.
        String userIp = WifiInfoMgr.getCmccUserIp();
        String sid = WifiInfoMgr.getCmccSid();
        String acName = WifiInfoMgr.getCmccAcName();
        String url = WifiInfoMgr.getCmccUrl();

        WifiUtils.printWifiLog(TAG, "cmcc logout userIp:" + userIp);
        WifiUtils.printWifiLog(TAG, "cmcc logout sid:" + sid);
        WifiUtils.printWifiLog(TAG, "cmcc logout acName:" + acName);
        WifiUtils.printWifiLog(TAG, "cmcc logout url:" + url);
        HttpsUtil.doLogout(userIp, sid, acName, url);

        WifiUtils.printWifiLog(TAG, "cmcc getUrl logout end");
        // Stored portal state is cleared only after the logout request has been sent, and then the
        // network is forgotten.
        WifiInfoMgr.clear();
        WifiInfoMgr.clearOther();
        new WifiAdmin().forgetTmoduleNetwork();
        logoutSuccessFlg = true;
    }
}
