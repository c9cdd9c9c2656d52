package com.huawei.http.model;

/**
 * Http的错误码
 *
 */
public enum ErrorCode
{
    /**
     * 数据传输超时
     */
    NETWORKERR_TIMEOUT,
    
    /**
     * other ioException
     */
    NETWORKERR_OTHER,
    
    /**
     * 请求被取消
     */
    REQUEST_CANCELED,
    
    /**
     * 不支持的编码
     */
    UNSUPPORTED_ENCODING,
    
    /**
     * 参数转化异常
     */
    PARAMS_CONVERT_ERR,
    
    /**
     * 302
     */
    HTTPSTATUS_302,
    
    /**
     * 404
     */
    HTTPSTATUS_404,
    
    /**
     * 403
     */
    HTTPSTATUS_403,
    
    /**
     * 500
     */
    HTTPSTATUS_500,
    
    /**
     * other 
     */
    HTTPSTATUS_OTHER,
    
    /**
     * get stream error
     */
    RESPONESE_GETSTREAM_ERROR,
    
    /**
     * parse error
     */
    RESPONESE_PARSE_ERROR,
    
    /**
     * 请求成功
     */
    SUCCESSS
    
}
