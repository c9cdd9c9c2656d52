/*
 * Request that builds its body from a subclass-supplied parameter string, sends it as UTF-8
 * through a RequestTask, and passes the reply to the subclass as a stream to parse. Building the
 * task, receiving data and cancelling all synchronize on the same object. Once cancelled, a
 * request builds no task, drops any reply and has no handler left for later callbacks.
 */
package com.huawei.cloudwifi.util.protocol;

import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.LogUtil.LogType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Description XML请求
 * 
 */
public abstract class XMLRequest extends Request implements IRequestCallback {
    private static final String TAG = "XMLRequest";
    protected static final String UTF8 = "utf-8";

    private boolean mIsCanceled;

    public XMLRequest(Handler handler, String url) {
        super(handler, url);
    }

    public XMLRequest(Handler handler, String url, int type) {
        super(handler, url, type);
    }

    /**
     * 取消发送请求
     */
    public synchronized void cancelReq() {
        // The handler gets message 700 and is then detached, so later onConnError or onTimeOut
        // calls post nothing, and the 800 message from sendHttpRequest is not sent either.
        mIsCanceled = true;
        if (handler != null) {
            handler.sendEmptyMessage(700);
        }
        handler = null;
    }

    @Override
    protected synchronized ConnectionTask createConnectionTask() {
        // After cancelReq this returns null, so sendHttpRequest sends nothing.
        if (mIsCanceled) {
            return null;
        }

        RequestTask task = null;
        try {
            final String strReqPara = createRequestPara();
            task = new RequestTask(this, httpUrl, MAX_CONNECTION_TIMEOUT);
            byte[] data = null;
            try {
                // An empty or null parameter string leaves the body null, so the POST goes out
                // with no body or body headers.
                if (!TextUtils.isEmpty(strReqPara)) {
                    data = strReqPara.getBytes(UTF8);
                }
            } catch (UnsupportedEncodingException e) {
                LogUtil.printLog(TAG, "UnsupportedEncodingException", LogUtil.ERROR_LEVEL);
            }
            task.setDataBuf(data);
        } catch (Exception e) {
            LogUtil.printLog(TAG, "Exception" + e.toString(), LogUtil.ERROR_LEVEL);
        }
        return task;
    }

    protected abstract String createRequestPara();

    @Override
    public synchronized void onReceiveData(byte[] data) {

        // A reply that arrives after cancelReq is dropped without parsing.
        if (mIsCanceled) {
            return;
        }
        // Secret fields are masked by LogUtil before the reply is logged. The bytes are decoded
        // with the platform's default charset only for this log line; the parser receives the raw
        // bytes.
        LogUtil.printLog(TAG, "respone: "
                + LogUtil.getHideSecuretFieldLog(new String(data),
                        LogType.LogTypeXml) + " data.lenght=" + data.length, LogUtil.INFO_LEVEL);
        parseXMLResponse(new ByteArrayInputStream(data));

    }

    protected abstract void parseXMLResponse(InputStream is);
}
