/*
 * A checked exception with no fields, thrown by ensureNotBlocked when WifiPrefs reports started.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

public final class SessionExpiredException extends Exception {
}
