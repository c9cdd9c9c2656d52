/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

public final class WifiOperationException extends Exception {
}
