/*
 * HTTP task whose body is read completely into memory and delivered in one onReceiveData call.
 * Every instance shares a single static TaskQueue, created by the first constructor call, and
 * sendTaskReq adds the task to it. On a timeout this subclass reports through onTimeOut instead of
 * onError.
 */
package com.huawei.cloudwifi.util.protocol;

import com.huawei.cloudwifi.util.task.TaskQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @Description 请求类型（格式）
 * 
 */
public class RequestTask extends ConnectionTask {

    // 最大请求数目
    private static final int MAX_TASK_COUNT = 2;

    /**
     * Shared by every RequestTask and created only once, by the first constructor call.
     */
    private static TaskQueue requestQueue;

    public RequestTask(IRequestCallback requestCallback, String httpUrl,
            int connectionTimeout) {
        super(requestCallback);
        this.httpUrl = httpUrl;
        // This value also becomes the read timeout and the timer delay set up in ConnectionTask.
        timeout = connectionTimeout;
        if (null == requestQueue) {
            // 请求队列
            requestQueue = new TaskQueue(MAX_TASK_COUNT);
        }
    }

    /**
     * @param contentLength
     * @Description 读取用户自定义格式的数据
     */
    @SuppressWarnings("resource")
    private void readUserFormatData(final long contentLength)
            throws IOException, InterruptedException {

        // Reads 512-byte chunks until end of stream, then delivers the whole body at once; for
        // example, a 1300-byte reply takes three reads of 512, 512 and 276 bytes. A cancel seen
        // after any read discards the data and throws InterruptedException.
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream();
            int len = 0;
            final byte[] buffer = new byte[DATA_BUFFER_LEN];
            while ((len = is.read(buffer)) != -1) {
                // 判断是否被取消
                if (canceled) {
                    bos.toByteArray();
                    bos.close();
                    throw new InterruptedException();
                }
                bos.write(buffer, 0, len);
            }
            final byte[] data = bos.toByteArray();
            // The cast holds because the constructor only accepts an IRequestCallback.
            if (null != httpCallback) {
				
                ((IRequestCallback) httpCallback).onReceiveData(data);
            }
        } finally {
            if (bos != null) {
                bos.close();
            }

        }
    }

    @Override
    public void onTaskResponse(int respId) {
        switch (respId) {
        case 2: // 超时
            // Unlike the base class, a timeout is reported through onTimeOut, which Request turns
            // into handler message 600.
            setTimeOut(responseCode,"TIMEOUT");
            isTimeOut = true;
            clearNet();
            break;
        }
    }

    @Override
    protected void readData() throws IOException, InterruptedException {
        super.readData();

        // The stream was opened by super.readData; it must be fully read here, because
        // connetionProcess closes it right after this returns.
        readUserFormatData(conn.getContentLength());

    }

    @Override
    public void sendTaskReq() {
        if (requestQueue != null) {
            requestQueue.addTask(this);
        }

    }
}
