/*
 * Declares an empty, non-extendable class with no fields or methods.
 */
package com.huawei.cloudwifi.ads.advdb;

public final class AdvDatabaseHelper {
}
