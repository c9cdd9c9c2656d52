// Stand-in for the vendor self-update SDK (com.huawei.android.selfupdate), which the tree lacks.
package com.huawei.android.selfupdate.util;

public final class HwSelfUpdateUtility {
    static String checkUrl;
    static String reportUrl;

    public static void setCheckUrl(String url) {
        checkUrl = url;
    }

    public static void setReportUrl(String url) {
        reportUrl = url;
    }
}
