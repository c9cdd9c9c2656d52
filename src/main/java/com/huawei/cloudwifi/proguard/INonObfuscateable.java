package com.huawei.cloudwifi.proguard;

/**
 * Marker interface for classes which are not allowed to obfuscate.
 */
public interface INonObfuscateable {

}
