/*
 * Performs portal login and logout for wifi type "110". login probes for the portal page and takes
 * the access-controller name and user IP from it. It then submits through requestLogin, first to
 * the page's own form action, then, while the SSID is still offline, to up to three fixed portal
 * addresses in turn. The last reply's status becomes message, and the values it returns are kept
 * in fields that createResult packs into a CmccCredentials. logout reads those credentials back to
 * end the session, and each login and logout saves a "|"-separated record from logBuffer under
 * "cmccauthor".
 */
package com.huawei.cloudwifi.logic.wifis.auth.cmcc;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.logic.wifis.auth.AuthHandler;
import com.huawei.cloudwifi.logic.wifis.auth.AuthRequest;
import com.huawei.cloudwifi.logic.wifis.auth.AuthResult;
import com.huawei.cloudwifi.logic.wifis.connection.AuthInfoManager;
import com.huawei.cloudwifi.logic.wifis.connection.ConnectionLogic;
import com.huawei.cloudwifi.logic.wifis.connection.WifiAdmin;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.task.LogTask;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.util.AuthParamUtils;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class CmccAuthHandler extends AuthHandler {
    /**
     * Only "110" is ever added, so supportsType is true for that string alone.
     */
    private static List<String> supportedTypes = new ArrayList();

    static {
        supportedTypes.add("110");
    }

    /**
     * These hold values from the most recent login. login resets them at its start, and
     * createResult copies them into the credentials.
     */
    private String acName = "";
    private String userIp = "";
    private String code = "0";
    private String loginUrl = "";
    private String token = "";

    /**
     * This buffer is reused between calls. Each login or logout clears it with setLength(0) before
     * writing its own record.
     */
    private StringBuffer logBuffer;

    public CmccAuthHandler() {
        logBuffer = new StringBuffer();
        // Replaces the base default poll interval of 15 with 5.
        pollInterval = 5;
    }

    /**
     * Reads the fields in the positions createResult wrote them: nasId holds the login's user IP,
     * userIp holds the login URL, password holds the access-controller name, userName holds the
     * result code and extra holds the token.
     */
    private void logout(CmccCredentials credentials) {
        WifiUtils.logWithLevel("CPA", Log.INFO, "c lo b");
        final String nasId = credentials.getNasId();
        final String userName = credentials.getUserName();
        final String password = credentials.getPassword();
        final String userIp = credentials.getUserIp();
        final String token = credentials.getExtra();
        // Without a NAS id, user IP or password nothing is sent, and the state becomes false.
        if (TextUtils.isEmpty(nasId) || TextUtils.isEmpty(userIp) || TextUtils.isEmpty(password)) {
            loggedIn = false;
        } else {
            // Setting null makes hasLoginState return false while the request runs.
            loggedIn = null; // 注销中

            logBuffer.setLength(0);
            logBuffer.append("logout|");
            logBuffer.append(DateUtils.formatNow()).append("|");
            final String account = AccountPrefs.getCurrentAccount();
            final String result = C.f10(userName, userIp, password, //
                    nasId, "user", token, account);

            // Only the first character of the reply decides the outcome. "0" also clears the saved
            // auth record for the current SSID.
            final String code = result.substring(0, 1);
            logBuffer.append(DateUtils.formatNow()).append("|");
            logBuffer.append(code);
            LogTask.getInstance().saveLog("cmccauthor", logBuffer.toString());

            if ("0".equals(code)) {
                loggedIn = true;
                AuthInfoManager.clearRecord(WifiAdmin.getInstance().getCurrentSsid());
            } else {
                loggedIn = false;
            }
        }
        WifiUtils.logWithLevel("CPA", Log.INFO, "c dlo:".concat(String.valueOf(loggedIn)));
    }

    /**
     * Sets requested before the call, so a failed or malformed reply still counts as an attempt
     * for the -106 check in login. codes is cleared on entry and then holds every part of this
     * reply, so after several calls it reflects only the last one.
     */
    private boolean requestLogin(String wifiType, String nasId, String userIp, String url, String params, List<String> codes) {

        boolean succeed;

        codes.clear();
        requested = true; // 发起标记
        final String str = C.f9(wifiType, nasId, userIp, url, params, AccountPrefs.getCurrentAccount());
        String[] array = WifiUtils.splitWithSuffix(str, "\\|", "|");
        // A reply with fewer than two "|"-separated parts fails and leaves codes empty. Otherwise
        // success means the first part is exactly "R0": "R0|..." gives true and "R2|..." gives
        // false.
        if (array.length < 2) {
            succeed = false;
            WifiUtils.logWithLevel("CPA", Log.ERROR, "f9 err");
        } else {
            codes.addAll(Arrays.asList(array));
            succeed = "R0".equals(array[0]);
        }
        return succeed;
    }

    /**
     * Returns the first reachable portal page's info, or null. When a page is found without a user
     * IP or access-controller name, it either logs out a stored credential for the current SSID
     * and IP, or, when none is stored, waits 5 seconds. Either way it then probes once more and
     * returns that result as it is, even if still incomplete or null.
     */
    private HtmlInfo fetchHtmlInfo() {
        HtmlInfo htmlInfo = NetProbe.getFirstReachable();
        if (null == htmlInfo) {
            WifiUtils.logWithLevel("CPA", Log.INFO, "c l hif is nul");
        } else if (TextUtils.isEmpty(htmlInfo.getUserIp()) || TextUtils.isEmpty(htmlInfo.getAcName())) {
            final WifiAdmin admin = WifiAdmin.getInstance();
            final CmccCredentials credentials = (CmccCredentials) AuthInfoManager.getAuthInfo(admin.getCurrentSsid(), "" + admin.getIpAddress());
            if (null != credentials) {
                WifiUtils.logWithLevel("CPA", Log.INFO, "c l has ak try a");
                logout(credentials);
                htmlInfo = NetProbe.getFirstReachable();
            } else {
                WifiUtils.logWithLevel("CPA", Log.INFO, "c l s 5s");
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException e) {
                    WifiUtils.logWithLevel("CPA", Log.INFO, "c l InterExc");
                }
                WifiUtils.logWithLevel("CPA", Log.INFO, "c l re lo");
                htmlInfo = NetProbe.getFirstReachable();
            }
        }
        return htmlInfo;
    }

    /**
     * 创建结果
     *
     * @return 结果
     */
    @Override
    public final AuthResult createResult() {
        // Packs this login's values into credentials with code 2. The field positions used here
        // must match how logout reads them back.
        final CmccCredentials credentials = new CmccCredentials();
        credentials.setPassword(acName);
        credentials.setCode(2);
        credentials.setNasId(userIp);
        credentials.setUserName(code);
        credentials.setUserIp(loginUrl);
        credentials.setExtra(token);
        return credentials;
    }

    /**
     * 按结果注销
     *
     * @param result 结果
     */
    @Override
    public final void logout(final AuthResult result) {
        // result must be a CmccCredentials, such as one from createResult; any other AuthResult
        // fails the cast.
        logout((CmccCredentials) result);
    }

    @Override
    public final void login(final AuthRequest authRequest) {
        // Clears every value from an earlier login, so a failed attempt leaves no old data for
        // createResult.
        acName = "";
        userIp = "";
        code = "0";
        loginUrl = "";
        token = "";
        message = null;
        requested = false;

        WifiUtils.logWithLevel("CPA", Log.INFO, "c l b");

        // 日志处理
        logBuffer.setLength(0);
        logBuffer.append("login|");
        logBuffer.append(DateUtils.formatNow()).append("|");

        final HtmlInfo htmlInfo = fetchHtmlInfo();

        // With no portal page it reports -100 and saves the log without trying to authenticate.
        if (null == htmlInfo) {
            WifiUtils.logWithLevel("CPA", Log.INFO, "c l hif is nul1");
            message = "-100";
            logBuffer.append(DateUtils.formatNow()).append("|");
            logBuffer.append("htmlInfo is null");
            LogTask.getInstance().saveLog("cmccauthor", logBuffer.toString());
        } else {
            // Only parameter names are logged; the values are masked.
            for (String key : htmlInfo.getParams().keySet()) {
                WifiUtils.logWithLevel("CPA", Log.DEBUG, "key:" + key + " value:xxxxxxxx");
            }

            final String acName = htmlInfo.getAcName();
            final String userIp = htmlInfo.getUserIp();
            final String redirectUrl = htmlInfo.getFormAction();
            final Map<String, String> params = htmlInfo.getParams();

            // Both values are required to authenticate. Without them message is -101 and no
            // request is sent.
            if (!TextUtils.isEmpty(acName) && !TextUtils.isEmpty(userIp)) {
                this.acName = acName;
                this.userIp = userIp;
                final String paramJoin = AuthParamUtils.joinParamsWithDefault(params, authRequest.getSsid());
                final String type = "" + authRequest.getWifiType();

                boolean firstFailed = true;

                final List<String> successAuth = new ArrayList<String>();

                // 尝试用重定向地址进行鉴权
                if (!TextUtils.isEmpty(redirectUrl) && !TextUtils.isEmpty(redirectUrl) && (WifiPrefs.isNotified() || redirectUrl.startsWith("https:"))) {
                    firstFailed = !requestLogin(type, acName, userIp, redirectUrl, paramJoin, successAuth);
                }

                // 尝试用固定的门户地址进行鉴权
                if (firstFailed && (TextUtils.isEmpty(redirectUrl) || !ConnectionLogic.isOnlineWithSsid(authRequest.getSsid()))) {
                    String exeUrl = "https://221.176.1.140:8090/wlan/eclient.do";
                    loginUrl = exeUrl;

                    if (!requestLogin(type, acName, userIp, exeUrl, paramJoin, successAuth)) {
                        if (!ConnectionLogic.isOnlineWithSsid(authRequest.getSsid())) {
                            exeUrl = "https://gd1.wlanportal.chinamobile.com:8443/g3wlan.do";
                            loginUrl = exeUrl;

                            if (!requestLogin(type, acName, userIp, exeUrl, paramJoin, successAuth)) {
                                if (!ConnectionLogic.isOnlineWithSsid(authRequest.getSsid())) {
                                    exeUrl = "https://gd2.wlanportal.chinamobile.com:8443/g3wlan.do";
                                    loginUrl = exeUrl;
                                    requestLogin(type, acName, userIp, exeUrl, paramJoin, successAuth);
                                }
                            }
                        }
                    }
                }

                // This default covers replies whose first part is not R0, R2 or R3, and replies
                // that did not split into exactly two parts.
                message = "-103"; // 默认返回鉴权失败
                logBuffer.append(DateUtils.formatNow()).append("|");
                // requested is still false only when no requestLogin call was made at all. For
                // example, the form action was skipped while the SSID was already online.
                if (!requested) { // 未执行发起标记，则说明根本没发起需要返回-106
                    logBuffer.append("rcd:" + "-106");
                    message = "-106";
                } else {
                    // 发起过鉴权，判断鉴权结果
                    // 鉴权成功
                    if (successAuth.size() == 2 && "R0".equals(successAuth.get(0))) {
                        logBuffer.append("rcd:" + successAuth.get(0));
                        String values = successAuth.get(1);
                        String[] kv = WifiUtils.splitWithSuffix(values, "\\^", "^");
                        if (kv.length != 3) {
                            WifiUtils.logWithLevel("CPA", Log.ERROR, "s 0 v err");
                        } else {
                            WifiUtils.logWithLevel("CPA", Log.INFO, "s ok");
                            code = kv[0];
                            loginUrl = TextUtils.isEmpty(kv[1]) ? loginUrl : kv[1];
                            token = kv[2];
                        }
                        message = "0";
                    } else if (successAuth.size() == 2 && "R2".equals(successAuth.get(0))) {
                        logBuffer.append("rcd:" + successAuth.get(0));
                        String values = successAuth.get(1);
                        String[] kv = WifiUtils.splitWithSuffix(values, "\\^", "^");
                        if (kv.length != 4) {
                            WifiUtils.logWithLevel("CPA", Log.ERROR, "s 0 v err");
                        } else {
                            String err = kv[0];
                            String url = kv[1];
                            loginUrl = TextUtils.isEmpty(url) ? loginUrl : url;
                            token = kv[2];
                            message = err;
                            logBuffer.append("|").append("ecd:" + err).append("|");
                            logBuffer.append("des:" + kv[3]);
                        }
                    } else if (successAuth.size() == 2 && "R3".equals(successAuth.get(0))) {
                        logBuffer.append("rcd:" + successAuth.get(0));
                        String values = successAuth.get(1);
                        loginUrl = TextUtils.isEmpty(values) ? loginUrl : values;
                        message = "-104";
                    }
                }
            } else {
                WifiUtils.logWithLevel("CPA", Log.INFO, "c l param err");
                message = "-101";
            }
            // The record is saved on every path that reached a page, including -101 and -106.
            LogTask.getInstance().saveLog("cmccauthor", logBuffer.toString());
            WifiUtils.logWithLevel("CPA", Log.INFO, "c l e r:".concat(String.valueOf(message)));
        }
    }

    @Override
    public final boolean supportsType(String wifiType) {
        // A plain list lookup, so only the exact string "110" matches.
        return supportedTypes.contains(wifiType);
    }
}
