/*
 * Produces serial numbers made of a yyyyMMddHHmmss timestamp followed by a four-digit counter
 * shared by all callers.
 */
package com.huawei.cloudwifi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SerialNumberUtils {
    private static int sequence;
    static {
        sequence = 1;
    }

	/**
	 * 生成由时间戳和四位序号组成的流水号.
	 * @return String
	 * 
	 */
	public static synchronized String generateSerialNo() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        String result = formatter.format(date);
        sequence++;
        // The counter is raised before it is used, so the first call ends in 0002; after 9999 it
        // wraps to 0000.
        if (sequence >= 10000) {
            sequence = 0;
        }
        result += String.format(Locale.getDefault(), "%04d", sequence);
        return result;
    }
}
