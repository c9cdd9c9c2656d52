/*
 * Holds one environment's server addresses, filled only by the constructor and read through
 * package-visible getters by AccountConfig.
 */
package com.huawei.cloudwifi.logic.account.config;

final class ServerEndpoints {
    private String settingUrl;
    private String scheme;
    private String loginHost;
    private String loginHostBackup;
    private String apiHost;
    private String apiHostBackup;

    /**
     * All six arguments are strings, so swapping two still compiles; AccountConfig passes setting
     * URL, scheme, login host, login backup, API host and API backup, in that order.
     */
    ServerEndpoints(String settingUrl, String scheme, String loginHost, String loginHostBackup, String apiHost,
            String apiHostBackup) {
        this.settingUrl = settingUrl;
        this.scheme = scheme;
        this.loginHost = loginHost;
        this.loginHostBackup = loginHostBackup;
        this.apiHost = apiHost;
        this.apiHostBackup = apiHostBackup;
    }

    protected final String getScheme() {
        return scheme;
    }

    protected final String getLoginHost() {
        return loginHost;
    }

    protected final String getApiHost() {
        return apiHost;
    }

    protected final String getLoginHostBackup() {
        return loginHostBackup;
    }

    protected final String getApiHostBackup() {
        return apiHostBackup;
    }
}
