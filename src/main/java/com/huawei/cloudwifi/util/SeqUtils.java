/*
 * Builds ids from a yyyyMMddHHmmss timestamp plus a four-digit counter that is kept in static
 * state and guarded by the class lock.
 */
package com.huawei.cloudwifi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SeqUtils {
    private static final int MAX_SEQ = 10000;
    private static int seq;

    static {
        seq = 1;
    }

    public static synchronized String getSeq() {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        // The counter is incremented before use, so the first call appends 0002, and 9999 wraps to
        // 0000.
        seq++;
        if (seq >= MAX_SEQ) {
            seq = 0;
        }
        timeStamp = new StringBuilder(String.valueOf(timeStamp)).append(String.format(Locale.getDefault(), "%04d", new Object[]{Integer.valueOf(seq)})).toString();
        return timeStamp;
    }
}
