/*
 * Base HTTP task that a task queue runs through runTask. runTask calls doTask, which calls
 * connetionProcess: it opens and configures the connection, writes any POST body, checks the
 * status, then hands the open stream to the readData hook that subclasses extend. Failures are
 * sorted by exception type into IHttpCallback error callbacks, and clearNet runs on every path.
 * The canceled, paused, isTimeOut and bWaiting flags are set by other callers and checked once,
 * just before reading. The timeout timer must be given a Timer and a TimerTask before
 * startTimeoutTimer; when it fires, onTaskResponse(2) sets isTimeOut and closes the connection, so
 * an interrupted exception that follows is not reported a second time.
 */
package com.huawei.cloudwifi.util.protocol;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.task.TaskObject;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class ConnectionTask implements TaskObject {
    static final String TAG = "ConnectionTask";

    public static final int POST = 0;// POST

    public static final int GET = 1;// GET

    public static final int TYPE_NET_WORK_DISABLED = 0;
    public static final int TYPE_CM_CU_WAP = 4;
    public static final int TYPE_CT_WAP = 5; // ctwap 电信代理
    public static final int TYPE_OTHER_NET = 6;
    /**
     * Size of the chunk that subclasses read from the response stream on each call.
     */
    protected static final int DATA_BUFFER_LEN = 512;
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    public static final String CTWAP = "ctwap";
    public static final String CMWAP = "cmwap";
    public static final String WAP_3G = "3gwap";
    public static final String UNIWAP = "uniwap";

    /**
     * Defaults to POST, so a task sends its body unless setRequestType switches it to GET.
     */
    protected int requestType = POST; // 请求类型
    protected IHttpCallback httpCallback; // 回调接口

    protected int responseCode;
    /**
     * Milliseconds used as the connect timeout, the read timeout and the delay of the timeout
     * timer task.
     */
    protected int timeout = 10000;
    /**
     * When null, a POST sends no body and none of the body headers.
     */
    protected byte[] dataBuf = null; // 认证请求中的数据
    protected String httpUrl = null;

    /**
     * Returns TYPE_CT_WAP, TYPE_CM_CU_WAP or TYPE_OTHER_NET. It returns TYPE_OTHER_NET for no
     * active network, Wi-Fi, any type other than mobile, and any exception. Only mobile networks
     * query the preferred APN and read its name.
     */
    private int checkNetworkType(Context ctx) {
        int type = TYPE_OTHER_NET;
        try {
            final NetworkInfo networkInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) { // 断网
                type = TYPE_OTHER_NET;
            } else {
                switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = TYPE_OTHER_NET;
                    break;
                case ConnectivityManager.TYPE_MOBILE: {
                    // 条件成立表示 3G 网络 cmwap,uniwap, ctwap;
                    // 首先检查是否为电信的ctwap代理，依据 URI: content://telephony/carriers/preferapn
                    // 返回条目的user字段

                    final Cursor c = ctx.getContentResolver().query(
                            PREFERRED_APN_URI, null, null, null, null);
                    if (c != null) {
                        try {
                            c.moveToFirst();
                            final String user = c.getString(c
                                    .getColumnIndex("user"));
                            // A preferred-APN user such as "ctwap..." selects TYPE_CT_WAP. The
                            // break then leaves the switch, skipping the APN-name check below, and
                            // the finally block still closes the cursor.
                            if (!TextUtils.isEmpty(user)
                                    && user.startsWith(CTWAP)) {
                                type = TYPE_CT_WAP;
                                break;
                            }
                        } catch (Exception e) {
                            LogUtil.printErrorLog(TAG,
                                    "Exception: " + e.getMessage());
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }

                    // The APN name is lowercased before comparing, so "CMWAP" and "cmwap" both
                    // give TYPE_CM_CU_WAP. Any other name keeps TYPE_OTHER_NET.
                    final String apn = networkInfo.getExtraInfo();
                    if (apn != null) {
                        final String lowerCase = apn.toLowerCase(Locale
                                .getDefault());
                        if (lowerCase.equals(CMWAP) || lowerCase.equals(WAP_3G)
                                || lowerCase.equals(UNIWAP)) {
                            type = TYPE_CM_CU_WAP;
                        }
                    }
                    break;
                }
                default:
                    type = TYPE_OTHER_NET;
                }
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
            type = TYPE_OTHER_NET;
        }

        return type;
    }

    // SD 卡处理标记
    protected Object sdSyn = new Object();
    // SD卡文件实例引用
    protected RandomAccessFile file;
    // 连接句柄
    protected HttpURLConnection conn;

    // 当前连接读取数据的输入流
    protected InputStream is = null;

    // 断点续传相关
    protected Hashtable sendHead = null; // 连接HEAD部参数 断点续传特殊处理下

    /**
     * Offset that callers store and read back through setBreakPoint and getBreakPoint.
     */
    protected long breakpoint = 0L;

    // 连接超时任务
    protected Timer timer;

    protected TimerTask timerTask;

    // 超时事件处理标识
    protected boolean isTimeOut = false;

    /**
     * Like paused and bWaiting, this flag is only tested once, after the status check and before
     * readData, so setting it mid-read does not stop the base read.
     */
    protected boolean canceled = false;// 是否被取消

    protected boolean paused = false;// 是否被暂停

    protected boolean bWaiting = false;// 线程进入等待状态

    protected int contentType;

    public ConnectionTask(IHttpCallback httpCallback) {
        this.httpCallback = httpCallback;
    }

    /**
     * 取消连接
     */
    public void cancelConnect() {
        canceled = true;
    }

    /**
     * Locks on sdSyn so that a timeout teardown and the task thread's own cleanup do not close the
     * same objects at once. The fields are nulled in finally even if a close throws, so the
     * repeated calls (connetionProcess's finally, runTask's finally, update) find nothing left to
     * close.
     */
    protected void clearNet() {
        synchronized (sdSyn) {
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }

                if (file != null) {
                    file.close();
                }

            } catch (IOException e) {
                LogUtil.printErrorLog(TAG, e.toString());
            } finally {
                file = null;
                is = null;
                conn = null;
            }
        }

    }

    /**
     * 建立网络连接
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    protected void connetionProcess() throws IOException, InterruptedException,
            KeyManagementException, NoSuchAlgorithmException {

        try {

            // The URL must be set before the task runs; a null httpUrl makes the URL constructor
            // throw, and runTask reports that through hanlderException.
            final URL url = new URL(httpUrl);

            conn = (HttpURLConnection) url.openConnection();
            
            // 连接超时时间
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);

            if (requestType == POST) {
                conn.setRequestMethod("POST");
            } else {
                // GET 方法
                conn.setRequestMethod("GET");
            }
            // Only the RANGE entry of sendHead is copied into the request; other entries are
            // ignored.
            if (sendHead != null) {
                // 断点续传需要处理的 RANGE HEAD 参数
                if (sendHead.containsKey("RANGE")) {
                    conn.addRequestProperty("RANGE",
                            (String) sendHead.get("RANGE"));
                }
            }

            LogUtil.printInfoLog(TAG,
                    "https: " + httpUrl.startsWith("https"));
            // For https the connection gets a TLS socket factory. The empty KeyManager array means
            // no client certificate is offered, and the null trust managers mean the platform's
            // default trust is used.
            if (httpUrl.startsWith("https")) {
                final SSLContext sc = SSLContext.getInstance("TLS");
                sc.init(new KeyManager[0], null, new SecureRandom());
                SSLSocketFactory factory = sc.getSocketFactory();

                final HttpsURLConnection t = (HttpsURLConnection) conn;
                t.setSSLSocketFactory(factory);
            }
            
            // This is a static setting, so it turns off redirect following for every
            // HttpURLConnection the process opens afterwards, not only this one.
            HttpURLConnection.setFollowRedirects(false);

            if (requestType == POST) { // 为POST的方式
                if (dataBuf != null) {

                    // 如果没有提供请求数据，则不发送数据
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Accept", "*/*");// 接受内容的类型
                    if (FusionField.getmContext() != null) {
                        // Requests over a carrier WAP proxy ask for Keep-Alive. Other networks, or
                        // no application context, ask for the connection to be closed.
                        if (checkNetworkType(FusionField.getmContext()) == TYPE_CM_CU_WAP
                                || checkNetworkType(FusionField.getmContext()) == TYPE_CT_WAP) {
                            LogUtil.printInfoLog(TAG,"长连接" );
                            conn.setRequestProperty(
                                    "Connection",
                                    "Keep-Alive");
                        }else{
                            LogUtil.printInfoLog(TAG,"Type短连接" );
                            conn.setRequestProperty(
                                    "Connection",
                                    "close");
                        }
                    }else{
                        LogUtil.printInfoLog(TAG,"短连接" );
                        conn.setRequestProperty(
                                "Connection",
                                "close");
                    }

                      
                    conn.setRequestProperty("Accept-Charset",
                            "UTF-8");
                    // The length is the byte count of the body; for example, a 120-byte UTF-8
                    // payload sends "120".
                    conn.setRequestProperty("Content-Length",
                            String.valueOf(dataBuf.length));

                    // CONTENTXML selects an XML type. CONTENTJSON and every other value, including
                    // an unset 0, fall through to JSON.
                    switch (contentType) {
                    case Request.CONTENTXML:
                        conn.setRequestProperty(
                                "Content-Type",
                                "text/xml; charset=utf-8");
                        break;
                    case Request.CONTENTJSON:
                        conn.setRequestProperty(
                                "Content-Type",
                                "application/json; charset=UTF-8");
                        break;
                    default:
                        conn.setRequestProperty(
                                "Content-Type",
                                "application/json; charset=UTF-8");
                        break;
                    }

                    conn.setRequestProperty("Authorization", String.valueOf(System.currentTimeMillis()));
                    conn.setRequestProperty("Langue",
                            "zh_CN");
                    final DataOutputStream dop = new DataOutputStream(
                            conn.getOutputStream());

                    dop.write(dataBuf);
                    // The body stream is flushed and closed before getResponseCode, which sends
                    // the request and waits for the status line.
                    safeClose(dop);

                }
            }

            responseCode = conn.getResponseCode();
            switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                // responseCode = 200
                break;
            // A 206 reply with a WAP markup content type drops the connection; any other 206 is
            // read like a 200.
            case HttpURLConnection.HTTP_PARTIAL:
                // 客户端使用gathered GET 请求部分内容，回应code= 206
                final String header = conn.getHeaderField("Content-type");
                if (null != header
                        && (header.startsWith("text/vnd.wap.wml") || header
                                .startsWith("application/vnd.wap.wmlc"))) {
                    conn.disconnect();
                    conn = null;
                }
                break;
            // Because redirects are not followed, a 3xx status also lands here. For example, a 302
            // raises "Connection response status not OK:302", which runTask reports through
            // hanlderException.
            default:
                throw new IOException("Connection response status not OK:"
                        + responseCode);
            }
            // 检查线程是否处于未来要处理的状态
            if (canceled || paused || isTimeOut || bWaiting) {
                throw new InterruptedException();
            }
            readData();
        } finally {
            // The connection is torn down however this method exits, so readData must consume the
            // stream before returning.
            clearNet();
        }

    }

    private void safeClose(DataOutputStream d) {
        if (null != d) {
            try {
                d.flush();
                d.close();
            } catch (IOException e) {
                LogUtil.printErrorLog(TAG, "IOException: " + e.toString());
            }
        }
    }
    
    /**
     * Returns a 14-digit UTC timestamp, from year to second, regardless of the device's time zone.
     */
    protected String dealWithTimeStamp(){
    	SimpleDateFormat df =   new SimpleDateFormat("yyyyMMddHHmmss");
    	df.setTimeZone(TimeZone.getTimeZone("UTC"));
    	
    	return df.format(Calendar.getInstance().getTime());
    }
    
    /*
     * 实现具体的请求
     */
    protected void doTask() throws IOException, InterruptedException,
            KeyManagementException, NoSuchAlgorithmException {
        connetionProcess();
    }

    /**
     * @return the breakpoint
     */
    public long getBreakPoint() {
        return breakpoint;
    }

    /**
     * @return the httpUrl
     */
    public String getHttpUrl() {
        return httpUrl;
    }

    /**
     * Errors are reported through onConnError along with the last HTTP status, which is still 0 if
     * no response arrived.
     */
    protected void handlerError(Error e) {
        setConnError(responseCode, e.toString());
    }

    /**
     * An interruption caused by the timeout is only logged, because the timeout path has already
     * reported it. Other interruptions, such as cancel or pause, go to onConnError.
     */
    protected void handlerInterruptedException(InterruptedException e) {
        if (isTimeOut) {
            LogUtil.printInfoLog(TAG, "NEWWORK timeOut");
        } else {
            LogUtil.printInfoLog(TAG, "NEWWORK timeOut ELSE");
            hanlderException(e);
        }
    }

    protected void handlerInterruptedIOException(Exception e) {
        if (!isTimeOut) {// 连接超时抛出的异常不回调IO异常
            hanlderException(e);
        }
    }

    protected void hanlderException(Exception e) {
        setConnError(responseCode, e.toString());
    }

    /**
     * @return the canceled
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * @return the paused
     */
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onCancelTask() {
        canceled = true;

    }

    /**
     * Response id 2 is the timeout: it reports through onError first, then marks the timeout and
     * closes the connection the task thread may be blocked on.
     */
    @Override
    public void onTaskResponse(int respId) {
        switch (respId) {
        case 2: // 超时
            setError(responseCode,"TIMEOUT");
            isTimeOut = true;
            clearNet();
            break;
        default:
            break;
        }

    }

    /**
     * 暂停连接
     */
    public void pausedConnect() {
        paused = true;
    }

    /**
     * @throws IOException
     * @throws InterruptedException
     */
    protected void readData() throws IOException, InterruptedException {
        is = conn.getInputStream();
    }

    /**
     * Entry point from the task queue. Every failure becomes a callback instead of propagating,
     * and clearNet runs last whatever happens.
     */
    @Override
    public void runTask() {

        try {
            doTask();
        } catch (SecurityException e) {
            LogUtil.printErrorLog(TAG, e.toString());
            hanlderException(e);
        } catch (InterruptedIOException e) {// 超时异常为父异常，放在IO异常之前
            LogUtil.printErrorLog(TAG, e.toString());
            handlerInterruptedIOException(e);
        } catch (InterruptedException e) {
            LogUtil.printErrorLog(TAG, e.toString());
            handlerInterruptedException(e);
        } catch (SocketException e) {
            LogUtil.printErrorLog(TAG, e.toString());
            hanlderException(e);
        } catch (UnsupportedEncodingException e) {// 编码问题
            LogUtil.printErrorLog(TAG, e.toString());
            setConnError(responseCode, e.toString());
        } catch (IOException e) {
            LogUtil.printErrorLog(TAG, e.toString());
            hanlderException(e);
        }  catch (Exception e) {
            LogUtil.printErrorLog(TAG, e.toString());
            hanlderException(e);
        } catch (Error e) {
            LogUtil.printErrorLog(TAG, e.toString());
            handlerError(e);
        } finally {
            clearNet();
        }

    }

    public abstract void sendTaskReq();

    /**
     * pos 断点
     * 
     * @param pos
     *            Description：将断点传入任务
     */
    public void setBreakPoint(long pos) {
        breakpoint = pos;
    }

    public void setContentType(final int type) {
        this.contentType = type;
    }

    /**
     * @param dataBuf
     *            the dataBuf to set
     */
    public void setDataBuf(byte[] dataBuf) {
        this.dataBuf = dataBuf;
    }

    protected void setError(int error, String msg) {
        if (null != httpCallback) {
            httpCallback.onError(error, msg);
        }
    }

    private void setConnError(int error, String msg) {
        if (null != httpCallback) {
            httpCallback.onConnError(error, msg);
        }
    }

    /**
     * @param requestType
     *            the requestType to set
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    protected void setTimeOut(int error, String msg) {
        if (null != httpCallback) {
            httpCallback.onTimeOut(error, msg);
        }
    }

    @Override
    public void setTimeoutTask(TimerTask task) {
        timerTask = task;

    }

    public void setTimer(Timer t) {
        this.timer = t;
    }

    /**
     * Schedules timerTask to fire once after timeout milliseconds. It does nothing until setTimer
     * has supplied a Timer, and it needs setTimeoutTask to have supplied the task.
     */
    @Override
    public void startTimeoutTimer() {
        if (timer != null) {
            timer.schedule(timerTask, timeout);
        }

    }

    /**
     * Cancels only the scheduled task; the shared Timer stays alive for other tasks.
     */
    @Override
    public void stopTimeoutTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Any update notification closes the current connection.
     */
    public void update(Object arg0) {
        clearNet();
    }

    public void waitingConnect() {
        bWaiting = true;
    }

}
