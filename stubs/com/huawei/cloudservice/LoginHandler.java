// Stand-in for the HwID account SDK's LoginHandler (com.huawei.cloudservice; the SDK is not in the tree).
package com.huawei.cloudservice;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface LoginHandler {
    void onError(ErrorStatus status);

    void onFinish(CloudAccount[] accounts);

    void onLogin(CloudAccount[] accounts, int index);

    void onLogout(CloudAccount[] accounts, int index);
}
