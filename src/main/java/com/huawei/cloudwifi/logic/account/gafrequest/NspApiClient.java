/*
 * NSPClient subclass built from an access token that exposes the inherited setAPIHOST as public
 * setApiHost.
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

import com.huawei.opengw.android.NSPClient;

public final class NspApiClient extends NSPClient {
    public NspApiClient(String at) {
        super(at);
    }

    public final void setApiHost(String apiHost) {
        setAPIHOST(apiHost);
    }
}
