/*
 * Null-tolerant string helpers for padding, blank checks, regex matching, file names, SQLite
 * literals and case conversion. Many helpers map null to EMPTY, a default or false, and trim what
 * they return. Several build on isBlank, emptyIfBlank and matches.
 */
package com.huawei.cloudwifi.util;

import java.util.Locale;

public final class StringUtils {
    public static final String EMPTY = "";
    private static final int NUM_0 = 0;
    private static final String POINT_STR = ".";

    private StringUtils() {
    }

    public static String buildFixedLength(long num, int length) {
        if (length <= 0) {
            return EMPTY;
        }
        // When num is below 10^length - 1, adding 10^length supplies leading zeros, and the last
        // length characters are kept. With length 3, 7 becomes 1007 and gives 007. 12345 gets
        // nothing added and gives 345.
        long max = ((long) Math.pow(10.0d, (double) length)) - 1;
        if (num < max) {
            num += max + 1;
        }
        String numStr = new StringBuilder(String.valueOf(num)).toString();
        return numStr.substring(numStr.length() - length, numStr.length());
    }

    public static String buildFixedLength(String value, int length, char fixChar, boolean left) {
        String str = emptyIfBlank(value);
        // A trimmed value already at or beyond length is returned without being cut. Otherwise
        // fixChar fills the gap on the left or the right, so "ab", 5, '0', left gives 000ab.
        if (str.length() >= length) {
            return str;
        }
        int leftLength = length - str.length();
        char[] fillChar = new char[leftLength];
        int i = 0;
        while (i < leftLength) {
            fillChar[i] = fixChar;
            i++;
        }
        if (left) {
            return new StringBuilder(String.valueOf(new String(fillChar))).append(str).toString();
        }
        return new StringBuilder(String.valueOf(str)).append(new String(fillChar)).toString();
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        if (isBlank(str)) {
            return defaultStr;
        }
        return str.trim();
    }

    public static String defaultIfNull(String str, String defaultStr) {
        // Unlike defaultIfBlank, a whitespace-only string yields EMPTY here, not the default.
        return str == null ? defaultStr : str.trim();
    }

    public static String emptyIfBlank(String value) {
        return value == null ? EMPTY : value.trim();
    }

    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || EMPTY.equals(str.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNoBlank(String str) {
        return !isBlank(str);
    }

    public static boolean matches(String str, String regex) {
        if (str == null || regex == null) {
            return false;
        }
        // String.matches needs the whole string to match, not just a part of it.
        return str.matches(regex);
    }

    public static boolean noMatches(String str, String regex) {
        return !matches(str, regex);
    }

    public static String removeEmpty(String s) {
        // Only the space character is removed. Tabs and other whitespace remain.
        return s.replace(" ", EMPTY);
    }

    public static String removeExtName(String fileName) {
        if (isEmpty(fileName)) {
            return EMPTY;
        }
        // The last dot wins, so a.tar.gz gives a.tar. A leading dot, as in .profile, gives EMPTY,
        // and a name with no dot is kept whole.
        int dotIndex = fileName.lastIndexOf(POINT_STR);
        if (dotIndex == -1) {
            dotIndex = fileName.length();
        }
        return fileName.substring(NUM_0, dotIndex);
    }

    public static String sqliteEscape(String value) {
        if (isEmpty(value)) {
            return value;
        }
        // Doubling each single quote lets the value sit inside a quoted SQLite literal, so it's
        // becomes it''s.
        return value.replace("'", "''");
    }

    public static String trimAndLowerCase(String value) {
        return emptyIfBlank(value).toLowerCase(Locale.getDefault());
    }

    public static String trimAndToString(Object obj) {
        return obj == null ? EMPTY : obj.toString().trim();
    }

    public static String trimAndUpperCase(String value) {
        return emptyIfBlank(value).toUpperCase(Locale.getDefault());
    }

    public static boolean trimAndmatches(String str, String regex) {
        if (str == null || regex == null) {
            return false;
        }
        return str.trim().matches(regex);
    }
}
