/*
 * Marker interface with no methods; RequestItem holds its listener as this type.
 */
package com.huawei.request;

public interface RequestCallback {
}
