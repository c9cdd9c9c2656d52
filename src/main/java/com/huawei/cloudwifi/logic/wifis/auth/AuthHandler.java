package com.huawei.cloudwifi.logic.wifis.auth;

public abstract class AuthHandler<T extends AuthResult> {
    /** 错误码 */
    public String message = null;
    /** 是否已登录 */
    public Boolean loggedIn = null;
    /** 是否发起了鉴权请求 */
    public boolean requested = false;
    /** 连接wifi超时时间，默认45 */
    public int connectTimeout = 45;
    /** 轮询间隔，默认15 */
    public int pollInterval = 15;

    /**
     * 获取错码信息
     *
     * @return 错误码
     */
    public final String getMessage() {
        return message;
    }

    /**
     * 当前是否已登录
     *
     * @return 是否鉴权
     */
    public final boolean isLoggedIn() {
        return loggedIn != null && loggedIn;
    }

    /**
     * 当前是否有登录状态
     *
     * @return 有无登录状态
     */
    public final boolean hasLoginState() {
        return loggedIn != null;
    }

    /**
     * 获取连接超时时间
     *
     * @return 超时时间
     */
    public final int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 获取轮询时长
     *
     * @return 获取轮询时长
     */
    public final int getPollInterval() {
        return pollInterval;
    }

    /**
     * 是否发起了鉴权请求
     *
     * @return  是否发起了鉴权请求
     */
    public final boolean isRequested() {
        return requested;
    }

    /**
     * 创建结果
     *
     * @return 鉴权结果
     */
    public abstract AuthResult createResult();

    /**
     * 按鉴权结果注销
     *
     * @param result 鉴权结果
     */
    public abstract void logout(T result);

    /**
     * 登录鉴权
     *
     * @param request 鉴权请求
     */
    public abstract void login(AuthRequest request);

    /**
     * 支持的wifi类型
     *
     * @param wifiType wifi类型
     * @return true: is supported
     */
    public abstract boolean supportsType(String wifiType);
}
