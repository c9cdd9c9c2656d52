/*
 * Holds an authentication outcome as a single integer code and converts it to and from its decimal
 * string form. Subclasses override parse and serialize to carry more fields.
 */
package com.huawei.cloudwifi.logic.wifis.auth;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloudwifi.util.WifiUtils;

/**
 * 鉴权结果
 */
public class AuthResult {
    private int code;

    /**
     * 获取鉴权结果码
     *
     * @return 返回码
     */
    public final int getCode() {
        return code;
    }

    /**
     * 设置鉴权结果码
     *
     * @param code 返回码
     */
    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * 解析字符
     *
     * @param str 序串
     * @return 解析结果
     */
    public boolean parse(String str) {
        // parse("42") sets code to 42 and returns true. An empty or null string, or one that
        // Integer.parseInt rejects such as "4x", leaves code unchanged and returns false.
        boolean succeed = false;

        try {
            if (TextUtils.isEmpty(str)) {
                WifiUtils.logWithLevel("C_BAI", Log.ERROR, "str is nul");
            } else {
                code = Integer.parseInt(str);
                succeed = true;
            }
        } catch (Exception e) {
            WifiUtils.logWithLevel("C_BAI", Log.ERROR, "err:".concat(String.valueOf(e.toString())));
        }
        return succeed;
    }

    /**
     * 序列化
     *
     * @return 结果序列化
     */
    public String serialize() {
        // Writes only the code in decimal, the inverse of parse: code 42 yields "42".
        StringBuffer sb = new StringBuffer();
        sb.append(code);
        return sb.toString();
    }
}
