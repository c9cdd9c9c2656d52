/*
 * Fetches an access token from the owning AccountManager on a worker thread and reports back: an
 * empty token or any exception gives onInitFailed(2), a non-empty one leads to
 * startOpenTAccount().
 */
package com.huawei.cloudwifi.logic.account;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.log.LibLog;

/**
 * 获取梧桐accessToken
 */
final class AccessTokenTask implements Runnable {
    final AccountManager owner;
    final String token;

    AccessTokenTask(AccountManager manager, String token) {
        this.owner = manager;
        this.token = token;
    }

    @Override
    public final void run() {
        try {
            //获取AccessToken
            String accessToken = this.owner.getAccessToken();
            // The result is acted on only while token equals owner.requestId; a null or superseded
            // token means a newer request owns the flow, so the fetched value is dropped.
            if (this.token != null && this.token.equals(this.owner.requestId)) {
                if (TextUtils.isEmpty(accessToken)) {
                    //获取accesstoken失败
                    this.owner.onInitFailed(2);
                } else {
                    //获取accesstoken成功
                    CloudLogger.debug("LibV1.0.1", "AccountMgr", "init Account: at ok");
                    this.owner.startOpenTAccount();
                }
            }
        } catch (Exception e) {
            // Same staleness check as above, so a failure in an old request neither logs nor
            // reports.
            if (this.token == null || !this.token.equals(this.owner.requestId)) {
                return;
            }
            LibLog.logWithError("AccountMgr", "occur err in get AT:", e);
            this.owner.onInitFailed(2);
        }
    }
}
