/*
 * Downloads one image over HTTP into the ImageViewInfo's saveDir, under its name, and reports the
 * outcome through an ImageDownloadCallback. sendRequest opens the connection with 60-second
 * connect and read timeouts. It follows a 307 by rewriting the info's URL and calling itself,
 * treats any other non-200 code as a failure, and hands the response stream to writeFile.
 * Everything runs on the calling thread. The redirect counter lives on the instance, and
 * ImageViewHelper creates a new downloader for each image, so every download starts from 0.
 */
package com.huawei.cloudwifi.ui.advertisement.image;

import com.huawei.cloudwifi.ui.advertisement.AdvLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageDownloader
{
    /**
     * Number of 307 hops already followed by this instance; it only ever holds 0 or 1.
     */
    private int redirectCount = 0;

    /**
     * Null-safe close that logs an IOException instead of throwing it, so the finally blocks can
     * always close both streams.
     */
    private static void closeQuietly(Closeable paramCloseable)
    {
        if (paramCloseable != null)
        {
            try
            {
                paramCloseable.close();
            }
            catch (IOException localIOException)
            {
                AdvLogger.logError("ImageViewHttpReqMgr", "closeStream err: " + localIOException.getMessage());
            }
        }
    }

    /**
     * Copies the stream in reads of at most 20480 bytes until read returns -1. For example, a
     * 50,000-byte body needs at least three reads. FileOutputStream truncates any existing file
     * with the same name.
     */
    private static void writeFile(InputStream paramInputStream, ImageViewInfo paramImageViewInfo, ImageDownloadCallback paramImageDownloadCallback)
    {
        AdvLogger.logInfo("ImageViewHttpReqMgr", "writeFile start...");
        byte[] arrayOfByte = new byte[20480];
        BufferedInputStream localBufferedInputStream = new BufferedInputStream(paramInputStream);
        BufferedOutputStream localBufferedOutputStream = null;
        try
        {
            // If the directory is missing, this throws FileNotFoundException and ends in
            // onFailure. ImageViewManager.ensureCacheDir is what creates the directory.
            FileOutputStream localFileOutputStream = new FileOutputStream(paramImageViewInfo.getSaveDir() + File.separator + paramImageViewInfo.getName());
            localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
            while (true)
            {
                int i = localBufferedInputStream.read(arrayOfByte, 0, arrayOfByte.length);
                if (i == -1)
                    break;
                localBufferedOutputStream.write(arrayOfByte, 0, i);
            }
            // Closing here flushes the buffered bytes before onSuccess runs, so the file is
            // complete when the callback fires. The second close in finally only logs if it fails.
            localBufferedOutputStream.close();
            AdvLogger.logInfo("ImageViewHttpReqMgr", "writeFile end...");
            // onSuccess runs inside the try, so an exception thrown from it is caught below and
            // also triggers onFailure.
            paramImageDownloadCallback.onSuccess(paramImageViewInfo);
        }
        catch (Exception localException)
        {
            paramImageDownloadCallback.onFailure(paramImageViewInfo);
            AdvLogger.logError("ImageViewHttpReqMgr", "writeFile err: " + localException.getMessage());
        }
        finally
        {
            closeQuietly(localBufferedInputStream);
            closeQuietly(localBufferedOutputStream);
        }
    }

    public final void sendRequest(ImageViewInfo paramImageViewInfo, ImageDownloadCallback paramImageDownloadCallback)
    {
        AdvLogger.logInfo("ImageViewHttpReqMgr", "sendhttpreq enter...");
        InputStream localInputStream = null;
        try
        {
            String str = paramImageViewInfo.getUrl();
            HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str).openConnection();
            localHttpURLConnection.setConnectTimeout(60000);
            localHttpURLConnection.setReadTimeout(60000);
            // getResponseCode sends the request and blocks until the status line arrives or a
            // timeout throws.
            int i = localHttpURLConnection.getResponseCode();
            if (i == 307)
            {
                // Follow a temporary redirect only once
                if (this.redirectCount <= 0)
                {
                    this.redirectCount = (1 + this.redirectCount);
                    // A missing or relative Location makes new URL throw in the recursive call,
                    // whose own catch reports onFailure.
                    paramImageViewInfo.setUrl(localHttpURLConnection.getHeaderField("Location"));
                    sendRequest(paramImageViewInfo, paramImageDownloadCallback);
                    return;
                }
                // A second 307 resets the counter and ends in onFailure.
                this.redirectCount = 0;
                paramImageDownloadCallback.onFailure(paramImageViewInfo);
                return;
            }
            // Covers any status other than 200 and 307, such as 404 or 500; the body is never
            // read.
            if (i != 200)
            {
                paramImageDownloadCallback.onFailure(paramImageViewInfo);
                AdvLogger.logInfo("ImageViewHttpReqMgr", "httpreq code: " + i);
                return;
            }
            AdvLogger.logInfo("ImageViewHttpReqMgr", "httpreq success...");
            localInputStream = localHttpURLConnection.getInputStream();
            writeFile(localInputStream, paramImageViewInfo, paramImageDownloadCallback);
        }
        catch (Exception localException)
        {
            // The callback is checked for null only on this path.
            if (paramImageDownloadCallback != null)
                paramImageDownloadCallback.onFailure(paramImageViewInfo);
            AdvLogger.logError("ImageViewHttpReqMgr", "sendHttpReq err: " + localException.getMessage());
        }
        finally
        {
            // Closes the response stream on every path. writeFile has already closed it through
            // its buffered wrapper when the status was 200.
            closeQuietly(localInputStream);
        }
    }
}
