package com.huawei.cloudwifi.been;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

/**
 * Five fields kept as one '!'-separated line. serialize and parse round-trip only when wid and
 * pass contain no '!'.
 */
public final class DelimitedRecord {
    private String wid;
    private int aType;
    private int wType;
    private int op;
    private String pass;

    public final String getWid() {
        return this.wid;
    }

    public final void setOp(int op) {
        this.op = op;
    }

    public final void setWid(String wid) {
        this.wid = wid;
    }

    public final String getPass() {
        return this.pass;
    }

    public final void setAType(int aType) {
        this.aType = aType;
    }

    public final void setPass(String pass) {
        this.pass = pass;
    }

    public final int getOp() {
        return this.op;
    }

    public final void setWType(int wType) {
        this.wType = wType;
    }

    public final boolean parse(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                WifiUtils.logWithLevel("C_EA", Log.ERROR, "str is nul");
            } else {
                // Exactly five parts are needed. A '!' inside wid or pass changes the count, so
                // the line is rejected.
                String[] arr = str.split("!");
                if (arr.length == 5) {
                    this.wid = arr[0];
                    this.pass = arr[1];
                    // A non-number here throws into the catch and returns false, but wid and pass
                    // have already been overwritten by then.
                    this.op = Integer.parseInt(arr[2]);
                    this.wType = Integer.parseInt(arr[3]);
                    this.aType = Integer.parseInt(arr[4]);
                    return true;
                }
                WifiUtils.logWithLevel("C_EA", Log.ERROR, "str not mat");
            }
        } catch (Exception e) {
            WifiUtils.logWithLevel("C_EA", Log.ERROR, "err:" + e.toString());
        }
        return false;
    }

    public final int getAType() {
        return this.aType;
    }

    public final int getWType() {
        return this.wType;
    }

    /**
     * Example: wid "k", pass "v", op 3, wType 5, aType 1 gives "k!v!3!5!1". A null wid or
     * pass is written as "null".
     */
    public final String serialize() {
        StringBuffer build = new StringBuffer();
        build.append(this.wid).append("!");
        build.append(this.pass).append("!");
        build.append(this.op).append("!");
        build.append(this.wType).append("!");
        build.append(this.aType);
        return build.toString();
    }
}
