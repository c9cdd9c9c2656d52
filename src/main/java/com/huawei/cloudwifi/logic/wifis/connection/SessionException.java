/*
 * A checked exception with no added fields; only its type carries meaning.
 */
package com.huawei.cloudwifi.logic.wifis.connection;

public final class SessionException extends Exception {
}
