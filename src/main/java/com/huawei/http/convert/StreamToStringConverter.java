/*
 * Reads an InputStream fully into a String using the platform default charset. convert returns
 * null for null input and rejects any input that is not an InputStream. The reader is closed once
 * the stream is read. A read or close failure surfaces as ConvertException after cleanup.
 */
package com.huawei.http.convert;

import com.huawei.http.core.log.Log2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 使用平台默认编码将输入流转换成String
 *
 */
public final class StreamToStringConverter implements Converter
{
    
    /**
     * 将输入流转为字符串
     * 
     * @param inStream 输入流
     * 
     * @return 字符串
     * 
     */
    private static String readText(final InputStream inStream)
    {
        String result = null;
        String errMsg = null;
        BufferedReader reader = null;
        boolean flag = true;
        try
        {
            reader = new BufferedReader(new InputStreamReader(inStream));
            StringBuffer strBuffer = new StringBuffer();
            char buffer[] = new char[512];
            int len = 0;
            // Reads in 512-char chunks until read returns -1; a 1200-char body takes three reads
            // (512, 512, 176) and then a final -1.
            while (true)
            {
                len = reader.read(buffer);
                if (len == -1)
                {
                    break;
                }
                strBuffer.append(buffer, 0, len);
            }
            result = strBuffer.toString();
            // 关闭失败同样视为转换失败
            reader.close();
        }
        catch (IOException e)
        {
            flag = false;
            errMsg = e.getMessage();
        }
        finally
        {
            if (null != reader)
            {
                try
                {
                    // Closing again here also releases the reader when reading failed; closing an
                    // already closed BufferedReader has no effect.
                    reader.close();
                }
                catch (IOException e)
                {
                    String closeMsg = "close error:" + e.getMessage();
                    Log2.error();
                }
            }
        }
        // flag is false only when reading or the first close threw IOException, and the message
        // captured then is raised here.
        if (!flag)
        {
            throw new ConvertException("Convert Inputstream 2 String error -- " + errMsg);
        }
        return result;
    }
    
    /**
     * @see 接口Converter的convert方法实现
     * 
     * @param in 输入流
     * 
     * @return 字符串
     * 
     */
    @Override
    public Object convert(final Object in)
    {
        if (null == in)
        {
            return null;
        }
        else
        {
            if (in instanceof InputStream)
            {
                return readText((InputStream)in);
            }
            else
            {
                throw new ConvertException("inParam is not of InputStream class");
            }
        }
        
    }
    
}
