/*
 * Declares native methods whose bodies live in native libraries, which are loaded when the class
 * is initialized. No Java logic runs here besides that loading.
 */
package com.huawei.cloudwifi.portal;

import android.content.Context;

public final class C
{
    /**
     * Runs once, on first use of C. If any library is missing, loadLibrary throws
     * UnsatisfiedLinkError, and later uses of C then fail with NoClassDefFoundError.
     */
    static
    {
        // 加载本地库
        System.loadLibrary("zip");
        System.loadLibrary("wb");
        System.loadLibrary("shared");
    }

    public static native String f1(Context context);

    public static native String f10(String first, String second, String third, String fourth, String fifth, String sixth, String seventh);

    public static native int f11(String str);

    public static native String f12(String str, String value);

    public static native String f13(String str, String separator);

    public static native int f2(String str, String separator, int value);

    public static native int f3(String str, Object value, int type, boolean flag, boolean flag1);

    public static native String f4(String src, String key, int padding);

    public static native String f5(String str, String key, int padding);

    public static native int f7(String[] allowed, String value);

    public static native String f8(String str, String salt);

    public static native String f9(String userid, String ds, String cd, String tt, String imei, String pt);
}
