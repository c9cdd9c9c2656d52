/*
 * Single-method contract for a condition that callers poll through isTriggered().
 */
package com.huawei.cloudwifi.logic.wifis.trigger;

public interface Trigger {
    boolean isTriggered();
}
