/*
 * Downloads the package described by the owner's versionInfo on a background thread, holding a
 * wake lock during the transfer. It fetches getApkPath() over HTTP, streams the body into a
 * private file named by getsPath() in the app's files directory and posts progress as message 3.
 * The file is accepted only if its byte count matches the expected size and checkMd5 passes. Each
 * reported outcome clears FusionField.isDownloading and releases the wake lock and client. Success
 * sends 4, a bad status, size or digest deletes the file and sends 0, and I/O or runtime failures
 * delete it and send 6.
 */
package com.huawei.cloudwifi.ui.more.update;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NotifyInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class DownloadThread extends Thread {
    private static final String DEFAULT_USER_AGENT = "PhoneDownloadManager";
    /**
     * Tolerance for comparing the byte count, kept as a double, with the expected size. Because
     * both are whole byte counts, this amounts to an equality test.
     */
    private static final double PRECISION = 1.0E-7d;
    private static final String TAG = "Phone DownloadThread";
    final AppUpdateManager owner;
    private Context mContext = null;
    private Handler mHandler = null;

    public DownloadThread(AppUpdateManager manager, Context context, Handler handler) {
        super();
        this.owner = manager;
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Used on failure paths; a file that was never created or was already removed by checkMd5 is
     * skipped.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            LogUtil.printInfoLog(TAG, "deleteFile ret: " + file.delete());
        }
    }

    /**
     * Writes into getFilesDir(), the same directory run() builds downloadFile from, so deleteFile
     * and the saved path refer to this file. MODE_PRIVATE replaces any earlier file of the same
     * name.
     */
    private FileOutputStream getFileOutStream(String fileName) throws FileNotFoundException {
        return this.mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Records the package path in the download_pone preferences under apkpath; commit writes
     * synchronously on this worker thread.
     */
    private void saveDownLoadPath(String path) {
        this.mContext.getSharedPreferences("download_pone", 0).edit().putString("apkpath", path).commit();
    }

    private void sendMessage(int what, Object obj) {
        Message m = this.mHandler.obtainMessage(what);
        m.obj = obj;
        m.sendToTarget();
    }

    @Override
    public void run() {
        InputStream in;
        AndroidHttpClient androidHttpClient = null;
        FileOutputStream fos = null;
        PowerManager pm = (PowerManager) this.mContext.getSystemService(Context.POWER_SERVICE);
        byte[] buffer = new byte[2048];
        // Level 1 is the partial wake lock, which keeps the CPU running while the screen may turn
        // off. Every exit path below releases it.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(1, TAG);
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        // Without version info there is nothing to fetch, so the thread reports message 0 with a
        // null payload and ends.
        if (this.owner.versionInfo == null) {
            if (wakeLock != null) {
                wakeLock.release();
            }
            FusionField.isDownloading = false;
            sendMessage(0, this.owner.versionInfo);
        } else {
            File downloadFile = new File(this.mContext.getFilesDir() + File.separator + this.owner.versionInfo.getsPath());
            LogUtil.printInfoLog(TAG, "Dir: " + this.mContext.getFilesDir() + "  sPath: " + this.owner.versionInfo.getsPath());
            try {
                androidHttpClient = AndroidHttpClient.newInstance(DEFAULT_USER_AGENT, this.mContext);
                HttpGet getRequest = new HttpGet(this.owner.versionInfo.getApkPath());
                LogUtil.printInfoLog(TAG, this.owner.versionInfo.getApkPath());
                // Nine-second limit on establishing the connection; it does not bound the read
                // loop.
                getRequest.getParams().setIntParameter("http.connection.timeout", 9000);
                LogUtil.printInfoLog(TAG, "file path:" + downloadFile.getAbsolutePath());
                HttpResponse response = androidHttpClient.execute(getRequest);
                int code = response.getStatusLine().getStatusCode();
                // The path is set and saved before the status code is checked, so it is recorded
                // even for a response that later fails.
                this.owner.versionInfo.setFilePath(downloadFile.getAbsolutePath());
                saveDownLoadPath(this.owner.versionInfo.getFilePath());
                if (code == 200) {
                    Header contentLengthHeader = response.getFirstHeader("Content-Length");
                    // If the header is missing or not a number, the completion check and the
                    // progress total use the size already held in versionInfo.
                    if (contentLengthHeader != null) {
                        try {
                            this.owner.versionInfo.setTotalSize(Long.parseLong(contentLengthHeader.getValue()));
                        } catch (NumberFormatException e) {
                            LogUtil.printErrorLog(TAG, "NumberFormatException: " + e.getMessage());
                        }
                    }
                    double downloadTotalSize = 0.0d;
                    in = response.getEntity().getContent();
                    fos = getFileOutStream(this.owner.versionInfo.getsPath());
                    double fileSize = this.owner.versionInfo.getTotalSize();
                    int i = 0;
                    // Reads up to 2048 bytes per pass until the stream signals its end with -1.
                    while (true) {
                        int len = in.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        i++;
                        fos.write(buffer, 0, len);
                        downloadTotalSize += (double) len;
                        LogUtil.printInfoLog(TAG, "下载进度:" + (i % 10));
                        // Report progress every 20 chunks and once the whole file has arrived
                        if (i % 20 == 0 || Math.abs(downloadTotalSize - this.owner.versionInfo.getTotalSize()) < PRECISION) {
                            Message msg = this.mHandler.obtainMessage(3);
                            // Progress is sent in thousands of bytes, truncated. After 20 full
                            // chunks, 40960 bytes gives arg1 40, and a 1,500,000-byte file gives
                            // arg2 1500.
                            msg.arg1 = (int) Double.valueOf(downloadTotalSize / 1000.0d).doubleValue();
                            msg.arg2 = (int) Double.valueOf(fileSize / 1000.0d).doubleValue();
                            msg.sendToTarget();
                        }
                    }
                    // Both checks must pass. A short or over-long transfer, or a digest mismatch,
                    // falls through to the failure path below, and checkMd5 also deletes the file
                    // on a mismatch.
                    if (Math.abs(downloadTotalSize - this.owner.versionInfo.getTotalSize()) < PRECISION && this.owner.checkMd5(this.owner.versionInfo)) {
                        NotifyInfo.getInstance().cancle(1302);
                        // Stored as the double's string form, so 40960 bytes becomes 40960.0.
                        UpdateHelper.saveValues("LocalVersionSize", new StringBuilder(String.valueOf(downloadTotalSize)).toString());
                        UpdateHelper.saveValues("LocalVersion", this.owner.versionInfo.getVersionCode());
                        LogUtil.printInfoLog(TAG, "versionCode is :" + this.owner.versionInfo.getVersionCode());
                        FusionField.isDownloading = false;
                        LogUtil.printInfoLog(TAG, "AppUpdateManager::download new version success");
                        sendMessage(4, this.owner.versionInfo);
                        if (wakeLock != null) {
                            wakeLock.release();
                        }
                        if (androidHttpClient != null) {
                            androidHttpClient.close();
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                LogUtil.printErrorLog(TAG, "IOException: " + e.toString());
                            }
                        }
                        // Returns early so the failure cleanup below, which deletes the file, is
                        // not reached.
                        return;
                    }
                }
                // Reached for a non-200 status or a failed size or digest check.
                deleteFile(downloadFile);
                if (wakeLock != null) {
                    wakeLock.release();
                }
                if (androidHttpClient != null) {
                    androidHttpClient.close();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        LogUtil.printErrorLog(TAG, "IOException: " + e.toString());
                    }
                }
                FusionField.isDownloading = false;
                sendMessage(0, this.owner.versionInfo);
            } catch (IOException e) {
                // An exception here may leave a partial file, so it is deleted and message 6 is
                // sent instead of 0.
                LogUtil.printErrorLog(TAG, "IOException: " + e.toString());
                deleteFile(downloadFile);
                FusionField.isDownloading = false;
                sendMessage(6, this.owner.versionInfo);
                if (wakeLock != null) {
                    wakeLock.release();
                }
                if (androidHttpClient != null) {
                    androidHttpClient.close();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeException) {
                        LogUtil.printErrorLog(TAG, "IOException: " + closeException.toString());
                    }
                }
            } catch (RuntimeException e) {
                LogUtil.printErrorLog(TAG, "RuntimeException: " + e.toString());
                deleteFile(downloadFile);
                FusionField.isDownloading = false;
                sendMessage(6, this.owner.versionInfo);
                if (wakeLock != null) {
                    wakeLock.release();
                }
                if (androidHttpClient != null) {
                    androidHttpClient.close();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeException) {
                        LogUtil.printErrorLog(TAG, "IOException: " + closeException.toString());
                    }
                }
            } catch (Throwable th) {
                // Other throwables release the wake lock, client and stream before propagating,
                // without sending a message.
                if (wakeLock != null) {
                    wakeLock.release();
                }
                if (androidHttpClient != null) {
                    androidHttpClient.close();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeException) {
                        LogUtil.printErrorLog(TAG, "IOException: " + closeException.toString());
                    }
                }
                throw th;
            }
        }
    }
}
