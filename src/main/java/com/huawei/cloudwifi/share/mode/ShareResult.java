/*
 * The three share outcomes, each handled differently by ShareResponseMgr.
 */
package com.huawei.cloudwifi.share.mode;

public enum ShareResult {
    SHARE_OK, SHARE_CANCEL, SHARE_FAILED
}
