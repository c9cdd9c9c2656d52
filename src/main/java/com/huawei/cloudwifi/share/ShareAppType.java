/*
 * Lists the application types that AppTypeManager chooses between; each constant carries the
 * integer code compared with the share_apptype resource.
 */
package com.huawei.cloudwifi.share;

/**
 * 程序类型
 * 
 */
public enum ShareAppType
{

    HONOR_WLAN(0),
    SKYTONE_WLAN(1),
    HW_WLAN(2);

    /**
     * 配置值
     */
    private int code;

    /**
     * 构造函数
     * 
     * @param code
     */
    private ShareAppType(int code)
    {
        this.code = code;
    }

    /**
     * @return 返回配置值
     */
    public final int getCode()
    {
        return code;
    }
}
