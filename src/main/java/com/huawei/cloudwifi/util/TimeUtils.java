package com.huawei.cloudwifi.util;

public final class TimeUtils {
    /**
     * 时长未超过上限时返回其不足一分钟的秒数, 否则返回0.
     * 
     * @param connectedTime
     *            long
     * @param minutes
     *            long
     * @return long
     * 
     */
    public static long secondsOf(long connectedTime, long minutes) {
        long seconds = 0;
        // (125, 200) gives 5; (250, 200) gives 0.
        if (connectedTime > minutes) {
            seconds = 0;
        } else {
            seconds = connectedTime % 60L;
        }
        return seconds;
    }

    /**
     * 取两个时间的较小值并换算为分钟.
     * 
     * @param connectedTime
     *            long
     * @param totalDayTime
     *            long
     * @return long
     * 
     */
    public static long minutesOf(long connectedTime, long totalDayTime) {
        long minutes = 0;
        // Integer division truncates; (125, 3600) gives 2 and (7200, 3600) gives 60.
        if (connectedTime <= totalDayTime) {
            minutes = connectedTime / 60L;
        } else {
            minutes = totalDayTime / 60L;
        }
        return minutes;
    }

    /**
     * Hours of a minute count, capped like minutesOf: (125, 59940) gives 2.
     */
    public static long hourOf(long time, long cap) {
        return time <= cap ? time / 60L : cap / 60L;
    }

    /**
     * Minutes past the hour while the count is within the cap, else 0, like secondsOf.
     */
    public static long minutesOf_notSystem(long time, long cap) {
        return time > cap ? 0 : time % 60L;
    }
}
