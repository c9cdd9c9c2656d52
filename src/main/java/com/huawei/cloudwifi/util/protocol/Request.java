/*
 * Base of a request object that acts as its own HTTP callback. sendHttpRequest asks the subclass
 * for a ConnectionTask and passes it to ConnectionLogic. The callbacks turn results into messages
 * on the supplied Handler: 500 with the message text for connection errors, 600 for a timeout, and
 * 800 when no task could be built. onError is deliberately empty.
 */
package com.huawei.cloudwifi.util.protocol;

import android.os.Handler;

import com.huawei.cloudwifi.util.LogUtil;

 public abstract class Request implements IHttpCallback {
    private static final String TAG = "Request";

     public static final int CONTENTXML = 1;
     public static final int CONTENTJSON = 2;
     
     // 连接超时时间
     protected static final int MAX_CONNECTION_TIMEOUT = 10000;
    protected String engineId = null; 
    protected Handler handler;
    protected String httpUrl = null;
    protected String reqType  = null;   // 请求方式
    protected int contentType = -1;
    
    /**
     * @param handler
     */
    public Request(Handler handler, String url) {
        this.handler = handler;
        httpUrl = url;
    }

    public Request(Handler handler, String url, int type) {
        this.handler = handler;
        httpUrl = url;
        contentType = type;
    }
    
    /**
     * Returning null means no request is sent, and the handler receives message 800 instead.
     */
    protected abstract ConnectionTask createConnectionTask();
    
    /**
     * Sends message 500 carrying the error text as obj; the status code is not forwarded.
     */
    @Override
    public void onConnError(int code, String msg) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(
                    500, msg));
        }        
    }

    @Override
    public void onError(int code, String msg) {
        
    }

    @Override
    public void onTimeOut(int code, String msg) {
        if (handler != null) {
            LogUtil.printLog(TAG, "time out", LogUtil.INFO_LEVEL);
            handler.sendEmptyMessage(600);
        }
    }
        
        
    /**
     * 发送http请求
     */
    public final void sendHttpRequest() {
        // A null task covers both a cancelled request and a failure while building it. Either way
        // the caller only sees message 800, and only if a handler is still attached.
        final ConnectionTask task = createConnectionTask();
        if (task != null) {
            ConnectionLogic.getInstance().sendRequest(task);
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(800);
            }
        }
    }
        
}
