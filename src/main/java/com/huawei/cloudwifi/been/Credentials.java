/*
 * Holds a username, a password and a retry count set through setters; of the three, only the retry
 * count can be read back from this class.
 */
package com.huawei.cloudwifi.been;

public final class Credentials {
    private String password;
    private int retryCount;
    private String username;

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
