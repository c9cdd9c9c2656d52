package com.huawei.http.convert;

/**
 * 粗粒度响应数据转换接口
 *
 */
public interface Converter
{
    
    /**
     * 数据转换
     * 
     * @param in 原始响应数据
     * 
     * @return 转换后的数据
     * 
     */
    Object convert(Object in);
    
}
