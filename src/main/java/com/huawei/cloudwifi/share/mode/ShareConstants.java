/*
 * Declares an empty class with no constants or methods.
 */
package com.huawei.cloudwifi.share.mode;

public final class ShareConstants {
}
