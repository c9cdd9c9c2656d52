/*
 * Receives the SDK logout result code; LogoutTask counts 0 as success.
 */
package com.huawei.cloudwifi.logic.account;

public interface LogoutCallback {
    void onLogoutResult(int rs);
}
