/*
 * Unchecked exception that the converters throw when an input cannot be turned into the next form.
 */
package com.huawei.http.convert;

/**
 * 数据转换异常
 *
 */
public final class ConvertException extends RuntimeException
{
    /**
     * 无参数构造
     */
    public ConvertException()
    {
        super();
    }
    
    /**
     * 构造
     * 
     * @param msg 异常信息
     */
    public ConvertException(final String msg)
    {
        super(msg);
    }
    
}
