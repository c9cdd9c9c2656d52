/*
 * Receives the outcome of a logout started through LogoutTool.logout.
 */
package com.huawei.cloudwifi.logout;

public interface LogoutCallback
{
    void onResult(boolean success);
}
