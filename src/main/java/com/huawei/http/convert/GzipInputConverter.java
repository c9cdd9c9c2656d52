/*
 * Takes an HttpResponse2 and returns its body stream, wrapped in a gzip decompressor when the
 * Content-Encoding header mentions gzip. convert checks the input type and hands it to
 * openDecompressedStream. A null input or a null body stream gives null, and any other input type
 * raises ConvertException.
 */
package com.huawei.http.convert;

import com.huawei.http.model.HttpResponse2;

import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 输入流处理，Gzip解压缩处理
 *
 */
public final class GzipInputConverter implements Converter
{
    
    /**
     * GZip解压缩
     * 
     * @param response HttpResponse2
     * 
     * @return 解压缩后的输入流
     * 
     */
    private static InputStream openDecompressedStream(final HttpResponse2 response)
    {
        InputStream inStream = response.getInputStream();
        if (null != inStream)
        {
            try
            {
                Map<String, String> headers = response.getHeaders();
                // 数据在网络上是压缩传输，需进行解压缩
                if (null != inStream && null != headers)
                {
                    String encoding = headers.get("Content-Encoding");
                    // The match uses contains rather than equals, so a value such as "x-gzip" or a
                    // list that includes gzip also triggers decompression; the lookup uses this
                    // exact key string.
                    if (null != encoding && encoding.contains("gzip"))
                    {
                        // The GZIPInputStream constructor reads the gzip header at once, so a
                        // malformed body fails here and is reported as ConvertException.
                        inStream = new GZIPInputStream(inStream);
                    }
                }
            }
            catch (Exception e)
            {
                throw new ConvertException("deCompress gzip stream error -- " + e.getMessage());
            }
        }
        else
        {
            inStream = null;
        }
        return inStream;
    }
    
    /**
     * @see 公共接口Converter的convert实现
     * 
     * @param in 统一包装类HttpResponse2
     * 
     * @return 解压后的输入流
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
            if (in instanceof HttpResponse2)
            {
                return openDecompressedStream((HttpResponse2)in);
            }
            else
            {
                throw new ConvertException("inParam is not of HttpRes class");
            }
        }
    }
	
    
}
