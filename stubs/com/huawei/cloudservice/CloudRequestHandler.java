// Stand-in for the HwID account SDK's CloudRequestHandler (com.huawei.cloudservice; the SDK is not in the tree).
package com.huawei.cloudservice;

import android.os.Bundle;

import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface CloudRequestHandler {
    void onError(ErrorStatus status);

    void onFinish(Bundle bundle);
}
