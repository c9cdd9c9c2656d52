package com.huawei.cloudwifi.been;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Five fields kept as one '!'-separated line. serialize and parse round-trip only when key and
 * value contain no '!'.
 */
public final class DelimitedRecord {
    private String key;
    private int level;
    private int limit;
    private int priority;
    private String value;

    public final String getKey() {
        return this.key;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final boolean parse(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                WifiUtils.logWithLevel("C_EA", Log.ERROR, "str is nul");
            } else {
                // Exactly five parts are needed. A '!' inside key or value changes the count, so
                // the line is rejected.
                String[] arr = str.split("!");
                if (arr.length == 5) {
                    this.key = arr[0];
                    this.value = arr[1];
                    // A non-number here throws into the catch and returns false, but key and value
                    // have already been overwritten by then.
                    this.priority = Integer.parseInt(arr[2]);
                    this.limit = Integer.parseInt(arr[3]);
                    this.level = Integer.parseInt(arr[4]);
                    return true;
                }
                WifiUtils.logWithLevel("C_EA", Log.ERROR, "str not mat");
            }
        } catch (Exception e) {
            WifiUtils.logWithLevel("C_EA", Log.ERROR, "err:" + e.toString());
        }
        return false;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Example: key "k", value "v", priority 3, limit 5, level 1 gives "k!v!3!5!1". A null key or
     * value is written as "null".
     */
    public final String serialize() {
        StringBuffer build = new StringBuffer();
        build.append(this.key).append("!");
        build.append(this.value).append("!");
        build.append(this.priority).append("!");
        build.append(this.limit).append("!");
        build.append(this.level);
        return build.toString();
    }
}
