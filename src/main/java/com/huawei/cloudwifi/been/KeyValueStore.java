/*
 * Minimal string-to-string storage contract that InfoManager reads and writes through.
 */
package com.huawei.cloudwifi.been;

public interface KeyValueStore {
    String get(String key);

    void put(String key, String value);

    void remove(String key);

    void removeKeys(String... keys);
}
