/*
 * Checked exception raised by ShareHandler.canShare and share; the callers in this package catch
 * it, log it and at most show a toast.
 */
package com.huawei.cloudwifi.share;

/**
 * 分享异常，当发生分享异常时，回抛出此对象
 * 
 */
public final class ShareException extends Exception
{
    /**
     * default constructor
     */
    public ShareException()
    {
        super();
    }

    /**
     * constructor
     * 
     * @param message
     *            message
     */
    public ShareException(String message)
    {
        super(message);
    }
}
