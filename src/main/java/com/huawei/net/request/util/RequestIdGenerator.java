package com.huawei.net.request.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Request ids unique within the process: start time plus a running number.
 */
public final class RequestIdGenerator {
    private static final String PREFIX = Long.toString(System.currentTimeMillis(), 36) + "-";
    private static final AtomicLong NEXT = new AtomicLong();

    public static String generate() {
        return PREFIX + NEXT.incrementAndGet();
    }
}
