package com.huawei.cloudwifi.logic.account.gafrequest;

/**
 * Exchanges a service token for an access token through ServiceToken2AccessTokenRequest; one
 * exchange at a time, which cancel() aborts.
 */
public final class GafRequester {
    private final ServiceToken2AccessTokenRequest request = new ServiceToken2AccessTokenRequest();

    /**
     * Null when the exchange failed; otherwise the token, or the server's error code.
     */
    public final AccessInfo request(String serviceToken) {
        Access access = request.getAccessToken(serviceToken);
        if (access == null) {
            return null;
        }
        return new AccessInfo(access.getErrCode(), access.getAccessToken(), access.getAccessExpires(),
                access.getAccessStartTime());
    }

    public final void cancel() {
        request.cancelReq();
    }
}
