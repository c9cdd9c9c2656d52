/*
 * Single-method callback interface that receives a ResultCode.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

import com.huawei.cloudwifi.been.ResultCode;

public interface ResultListener {
    void onResult(ResultCode resultCode);
}
