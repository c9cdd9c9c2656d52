/*
 * Formats times as text in the device's default locale. A new SimpleDateFormat is built on every
 * call, so no formatter instance is shared between threads.
 */
package com.huawei.cloudwifi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static String formatNow() {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss:SSS", Locale.getDefault());
        return formatter.format(now);
    }

    /**
     * The day of the given time as yyyyMMdd, e.g. "20141231".
     */
    public static String formatDateToyMd(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The time is in epoch milliseconds.
        return formatter.format(new Date(time));
    }
}
