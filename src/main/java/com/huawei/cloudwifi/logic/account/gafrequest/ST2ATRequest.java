/*
 * HTTP request that records the Location header of a 302 reply. The constructor forces the
 * HTTP-client connection type and copies the online flag from AccountConfig. When a backup login
 * host is configured, it is sent as the Host header. onHttpResObject then fills location, which
 * getLocation returns.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import com.huawei.cloudwifi.logic.account.config.AccountConfig;
import com.huawei.cloudwifi.util.log.LibLog;
import com.huawei.request.BaseRequest;
import com.huawei.http.model.ClientType;
import com.huawei.http.model.HttpResponse2;

import java.util.Map;

public final class ST2ATRequest extends BaseRequest {
    private String location;

    /**
     * The class is final, so this protected constructor limits creation to this package.
     */
    protected ST2ATRequest(String url) {
        super(url);
        getHttpConfig().setConnType(ClientType.HTTPCLIENT);
        getHttpConfig().setOnline(AccountConfig.isOnline());
        if (AccountConfig.getLoginHostBackup() != null) {
            setReqHeaderParam("Host", AccountConfig.getLoginHostBackup());
        }
    }

    /**
     * Null until a 302 reply with headers has been handled; a later non-302 reply leaves any
     * earlier value in place.
     */
    public final String getLocation() {
        return this.location;
    }

    @Override
    protected final void onHttpResObject(Object object) {
        // Null, or any object other than an HttpResponse2, is logged and ignored, leaving location
        // as it was.
        if (object == null || !(object instanceof HttpResponse2)) {
            LibLog.logWithError("ST2ATRequest", "onReciveErrObj", null);
            return;
        }
        HttpResponse2 response = (HttpResponse2) object;
        Map<String, String> headersMap = response.getHeaders();
        // the token comes back in the Location header of a 302 redirect
        if (response.getStatusCode() == 302 && headersMap != null) {
            this.location = headersMap.get("Location");
        } else {
            LibLog.logWithError("ST2ATRequest", "init Account: ST to AT——err:" + response.toString(), null);
        }
    }
}
