/*
 * Android service that captures this app's logcat output into time-named files on external storage
 * and starts a new capture every midnight. onCreate creates the folders, registers a
 * LogTaskReceiver for the switch action, sets a daily alarm that broadcasts that action, and
 * starts a LogCollectorThread; the receiver starts another such thread on each broadcast. Each
 * thread clears the log buffer, lists processes with ps, kills logcat processes owned by the app's
 * user, deletes expired files, and starts a logcat writing to the file picked by getFileNameStr.
 * The running logcat is held in the process field, which these threads and onDestroy share.
 */
package com.huawei.cloudwifi.logic.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogService extends Service {
    private static final String TAG = "[ LogService ]";

    private LogTaskReceiver logTaskReceiver; // 广播接收器
    private static String SYSTEM_BIN_PATH = "/system/bin"; // android系统中logcat命令所在路径
    /**
     * Set only through getLogcatSingletonInstance, cleared by killLogcatProc and destroyed in
     * onDestroy. Both collector threads and the main thread touch it.
     */
    private Process process; // logcat进程
    private String myApp = "CloudWifi";
    /**
     * Both paths are filled by createLogDir during onCreate; every file method below reads them
     * and would see null before that.
     */
    private String logPathDir;
    private String logPathSdcardDir;

    static String SWITCH_LOG_FILE_ACTION = "com.huawei.cloudwifi.SWITCHLOGFILE"; // 切换日志文件广播类型
    private static final int LOGFILE_GENERATE_INTERVAL = 3600000; // logcat进程日志生成最小时间间隔1小时，小于这个时间不切换日志
    private static final int SDCARD_LOG_FILE_SAVE_DAYS = 1; // sdcard中log文件保存的时间为1天
    /**
     * One pattern both names new files and parses names back into dates in getFileNameStr and
     * canDeleteSDLog. A name that does not match it is treated as expired and is never picked as
     * the current file.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()); // 日期格式化

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.printInfoLog(TAG, "onCreate");
        createLogDir(); // 创建日志存放目录
        registerBroadcastReceiver(); // 注册广播接收器
        deploySwitchLogFileTask(); // 部署切换日志文件定时任务

        // The thread blocks for as long as its logcat runs, so it is started rather than run here.
        // The deleteSDcardExpiredLog call below may overlap with the same cleanup inside the
        // thread.
        LogCollectorThread logCollector = new LogCollectorThread(this);
        logCollector.start();

        deleteSDcardExpiredLog(); // 删除过期文件
    }

    /**
     * 创建log目录
     */
    private void createLogDir() {
        LogUtil.printInfoLog(TAG, "createLogDir");

        // 日志目录结构
        // /mnt/sdcard/CloudWifi/uilog/
        // /mnt/sdcard/CloudWifi/uilog/20110101_010101.log
        logPathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + myApp;
        // The parent folder is created first, then uilog inside it. The mkdirs results are only
        // logged; a failure shows up later as a write error caught in createLogCollector.
        logPathSdcardDir = logPathDir + File.separator + "uilog";
        LogUtil.printInfoLog(TAG, "LOG_PATH_DIR: " + logPathDir + " LOG_PATH_SDCARD_DIR: " + logPathSdcardDir);
        
        File fileDir = new File(logPathDir); // 创建日志文件父目录，用来存放日志文件
        if (!fileDir.exists()) {
            boolean ret = fileDir.mkdirs();
            LogUtil.printInfoLog(TAG, "createLogDir ret: " + ret);
        }

        File fileSdcardDir = new File(logPathSdcardDir); // 创建日志文件目录
        if (!fileSdcardDir.exists()) {
            boolean ret = fileSdcardDir.mkdirs();
            LogUtil.printInfoLog(TAG, "createLogDir ret: " + ret);
        }
    }

    private void registerBroadcastReceiver() {
        LogUtil.printInfoLog(TAG, "registerBroadcastReceiver");
        IntentFilter logFileFilter = new IntentFilter();
        logFileFilter.addAction(SWITCH_LOG_FILE_ACTION);

        logTaskReceiver = new LogTaskReceiver(this);
        // The same receiver object is unregistered in onDestroy.
        registerReceiver(logTaskReceiver, logFileFilter);
    }

    private String getLogPath() {
        LogUtil.printInfoLog(TAG, "getLogPath");
        // The path changes only when getFileNameStr decides on a new name, which depends on the
        // files already in the folder and on the current time.
        String logPathStr = logPathSdcardDir + File.separator + getFileNameStr();
        LogUtil.printInfoLog(TAG, "logPath: " + logPathStr);
        return logPathStr;
    }

    final void createLogCollector() {
        LogUtil.printInfoLog(TAG, "createLogCollector");
        List cmdList = new ArrayList();
        cmdList.add("logcat");
        cmdList.add("-f");
        LogUtil.printInfoLog(TAG, "getLogPath(): " + getLogPath());
        cmdList.add(getLogPath());
        cmdList.add("-v");
        cmdList.add("time");
        cmdList.add(getPackageName() + ":V");
        InputStream input = null;
        OutputStream output = null;
        try {
            // A logcat that is still held is reused rather than started twice; a null result means
            // the start failed.
            Process proc = getLogcatSingletonInstance(cmdList);
            if (proc == null) {
                LogUtil.printInfoLog(TAG, "process is null");
                return;
            }

            // Whatever logcat prints to stdout, with stderr merged in, is appended to the same
            // file. The loop blocks this thread until logcat exits or is destroyed, and finally
            // then closes both streams.
            input = proc.getInputStream();

            // 以追加方式写入日志文件
            output = new FileOutputStream(getLogPath(), true);
            byte[] b = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(b)) != -1) {
                output.write(b, 0, bytesRead);
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtil.printInfoLog(TAG, "IOException: " + e.getMessage());
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogUtil.printInfoLog(TAG, "IOException: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取单例的logcat进程。
     * 
     * @param cmdList
     * @return Process
     */
    private Process getLogcatSingletonInstance(List cmdList) {
        LogUtil.printInfoLog(TAG, "getLogcatSingletonInstance");
        // A failed start leaves the field null, so the next call tries again.
        if (process == null) {
            ProcessBuilder pb = new ProcessBuilder(cmdList);
            pb.directory(new File(SYSTEM_BIN_PATH));
            // Merging stderr into stdout lets the single copy loop in createLogCollector drain
            // both.
            pb.redirectErrorStream(true);
            try {
                Process proc = pb.start(); // 启动logcat进程
                process = proc;
            } catch (IOException e) {
                LogUtil.printErrorLog(TAG, "IOException：" + e.getMessage());
                process = null;
            }
        }
        return process;
    }

    /**
     * 停止logcat进程，退出日志操作
     */
    @Override
    public void onDestroy() {
        LogUtil.printInfoLog(TAG, "onDestory");

        if (this.process != null) {
            // Only the held logcat is stopped; other logcat processes are left running.
            this.process.destroy();
        }
        unregisterReceiver(logTaskReceiver);

        super.onDestroy();
    }

    /**
     * 清除log内存。
     */
    final void clearLogCache() {
        LogUtil.printInfoLog(TAG, "clearLogCache");
        List cmdList = new ArrayList();
        cmdList.add("logcat");
        cmdList.add("-c");

        try {
            // logcat -c empties the device log buffer, so the next capture starts from fresh
            // entries.
            Process proc = Runtime.getRuntime().exec((String[]) cmdList.toArray(new String[cmdList.size()]));
            // Both pipes are drained on their own threads, so the child cannot stall on a full
            // pipe while waitFor blocks.
            StreamConsumer error = new StreamConsumer(proc.getErrorStream()); // 消费者线程1
            StreamConsumer output = new StreamConsumer(proc.getInputStream()); // 消费者线程2
            error.start();
            output.start();
            // Waits for the clear to finish before the caller goes on to kill processes and start
            // a new capture. A non-zero exit is only logged.
            int status = proc.waitFor();
            if (status != 0) {
                LogUtil.printInfoLog(TAG, "clearLogCache proc.waitFor() != 0");
                return;
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
        }
    }

    final List getAllProcess() {
        LogUtil.printInfoLog(TAG, "getAllProcess");
        List lineList = new ArrayList();
        try {
            Process proc = Runtime.getRuntime().exec("ps");
            StreamConsumer error = new StreamConsumer(proc.getErrorStream()); // 消费者线程1
            StreamConsumer output = new StreamConsumer(proc.getInputStream(), lineList); // 消费者线程2
            error.start();
            output.start();
            int status = proc.waitFor();
            // join makes sure the reader thread has added every line; waitFor alone can return
            // while lines are still being read.
            output.join();
            if (status != 0) {
                LogUtil.printInfoLog(TAG, "getAllProcess proc.waitFor() != 0");
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, "Exception: " + e.getMessage());
        }
        // On an exception, the lines read so far, possibly none, are returned, and the parser then
        // finds nothing to kill.
        return lineList;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.printInfoLog(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    final List getProcessInfoList(List psInfoList) {
        LogUtil.printInfoLog(TAG, "getProcessInfoList");
        List psInfoObjList = new ArrayList();
        // Index 0 is the ps header row, so parsing starts at 1.
        for (int i = 1; i < psInfoList.size(); i++) {
            String lineStr = (String) psInfoList.get(i);
            String[] info = lineStr.split(" ");
            // Splitting on single spaces leaves empty strings between runs of spaces, and the loop
            // drops them. For example, 'root   1   0' yields root, 1, 0.
            List resultList = new ArrayList();
            for (String eInfo : info) {
                // 过滤无效信息
                if ("".equals(eInfo)) {
                    continue;
                }
                resultList.add(eInfo);
            }
            // 9个字段：第1、2、3个为USER、PID、PPID，第9个为NAME
            if (resultList.size() == 9) {
                // Rows with any other column count are skipped. For example, 'root 1 0 8560 700
                // SyS_epoll 0 S /init' has 9 tokens, giving user root, pid 1, ppid 0 and name
                // /init.
                ProcessInfo psInfoObj = new ProcessInfo();
                psInfoObj.user = (String) resultList.get(0);
                psInfoObj.pid = (String) resultList.get(1);
                psInfoObj.ppid = (String) resultList.get(2);
                psInfoObj.name = (String) resultList.get(8);
                psInfoObjList.add(psInfoObj);
            }
        }
        return psInfoObjList;
    }

    /**
     * 获取app的user
     * 
     * @param packName
     * @param psInfoObjList
     * @return String
     */
    private String getAppUser(String packName, List psInfoObjList) {
        LogUtil.printInfoLog(TAG, "getAppUser packName: " + packName);
        String strUser = null;
        // Takes the first exact name match and returns null when the app's process is not in the
        // list.
        for (ProcessInfo psInfoObj : (List<ProcessInfo>) psInfoObjList) {
            if (psInfoObj.name.equals(packName)) {
                strUser = psInfoObj.user;
                break;
            }
        }
        return strUser;
    }

    /**
     * 杀死appName对应的所有logcat进程
     * 
     * @param psInfoObjList
     */
    final void killLogcatProc(List psInfoObjList) {
        LogUtil.printInfoLog(TAG, "killLogcatProc");
        // Dropping the reference lets getLogcatSingletonInstance start a fresh logcat afterwards.
        if (this.process != null) {
            this.process.destroy();
            this.process = null;
        }

        // If appUser is null, equals(null) is false for every row, so no ps-listed logcat is
        // killed.
        String appUser = getAppUser(getPackageName(), psInfoObjList);
        for (ProcessInfo psInfoObj : (List<ProcessInfo>) psInfoObjList) {
            // Matches any logcat running under the same ps user as the app, not only the one this
            // service started.
            if (psInfoObj.name.toLowerCase().equals("logcat") && psInfoObj.user.equals(appUser)
                    && !TextUtils.isEmpty(psInfoObj.pid)) {
                // A non-numeric pid makes parseInt throw; the exception leaves this method and
                // ends the rest of the collector cycle.
                android.os.Process.killProcess(Integer.parseInt(psInfoObj.pid));
            }
        }
    }

    /**
     * 删除sdcard下文件创建时间小于昨天的文件
     */
    final void deleteSDcardExpiredLog() {
        LogUtil.printInfoLog(TAG, "deleteSDcardExpiredLog");
        File logDir = new File(logPathSdcardDir);
        // Nothing happens when the folder is missing, and a null from listFiles is skipped as
        // well.
        if (logDir.isDirectory()) {
            File[] logFiles = logDir.listFiles();
            if (logFiles != null) {
                for (File logFile : logFiles) {
                    String logFileName = logFile.getName();
                    String fileNameStr = getFileNameWithoutExtension(logFileName);
                    LogUtil.printInfoLog(TAG, "fileName: " + logFileName); // fileName相当于文件创建日期
                    // Names that fail to parse count as expired, so any other file in this folder,
                    // such as notes.txt, is deleted too.
                    boolean canDelete = canDeleteSDLog(fileNameStr);
                    if (canDelete) {
                        boolean ret = logFile.delete();
                        LogUtil.printInfoLog(TAG, "delete ret: " + ret);
                    }
                }
            }
        }
    }

    /**
     * 判断日志文件SDCARD中保存的天数是否超过1天，如果超过则返回true。
     * 文件名无法解析为日期时也返回true。
     * 
     * @param creatDateStr
     * @return boolean
     */
    private boolean canDeleteSDLog(String creatDateStr) {
        LogUtil.printInfoLog(TAG, "canDeleteSDLog createDateStr: " + creatDateStr);
        Calendar calendar = Calendar.getInstance();
        // The cutoff is the same clock time one day back. Run at 10:00, a file named for 09:59:59
        // yesterday is deleted and one named for 10:00:01 yesterday is kept.
        calendar.add(Calendar.DAY_OF_MONTH, -SDCARD_LOG_FILE_SAVE_DAYS);
        Date expiredDate = calendar.getTime();
        LogUtil.printInfoLog(TAG, "expiredDate: " + sdf.format(expiredDate));
        try {
            // DateFormat.parse(String) need not consume the whole text, so trailing characters
            // after the date still parse. Lenient parsing also rolls out-of-range fields over
            // instead of failing.
            Date creatDate = sdf.parse(creatDateStr);

            if (expiredDate == null || creatDate == null) {
                return false;
            }

            if (creatDate.before(expiredDate)) {
                return true;
            }
        } catch (ParseException e) {
            LogUtil.printErrorLog(TAG, "ParseException: " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * 部署切换日志文件定时任务
     */
    private void deploySwitchLogFileTask() {
        LogUtil.printInfoLog(TAG, "deploySwitchLogFileTask");
        Intent intent = new Intent(SWITCH_LOG_FILE_ACTION);
        // The same action, request code 0 and flags 0 yield the same PendingIntent each time. When
        // onCreate runs again, AlarmManager therefore replaces the earlier alarm instead of adding
        // a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        // 第一次切换时间为明天0点
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        // Example: at 15:20:07.250 the first run becomes 00:00:00.250 the next day, because
        // milliseconds are not cleared.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long firstTaskTime = calendar.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeats every 24*60*60*1000 = 86,400,000 ms. RTC_WAKEUP uses wall-clock time and wakes
        // the device to deliver the broadcast.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTaskTime, 24 * 60 * 60 * 1000, pIntent);
    }

    /**
     * 获取当前时间需保存的日志文件名(需要如果超过一小时则新建日志文件(命名为新建时间点作为文件名) 如果在一小时内则沿用之前新建的文件（文件名直接用新建日志文件的文件名))
     * 
     * @return String
     */
    private String getFileNameStr() {
        LogUtil.printInfoLog(TAG, "getFileNameStr");
        File logDir = new File(logPathSdcardDir); // 日志存放目录
        String logPath = logPathSdcardDir;
        LogUtil.printInfoLog(TAG, "logPath: " + logPath);

        Date creatDate = null;
        File logFile = new File(logPath);
        if (logFile.isDirectory()) {
            File[] logFiles = logDir.listFiles(); // 存放日志文件的列表
            if (logFiles != null) {
                // Keeps the latest date among the names that parse; names that do not parse are
                // only logged.
                for (File aLogFile : logFiles) {
                    String fileName = aLogFile.getName();
                    String fileNameStr = getFileNameWithoutExtension(fileName);
                    try {
                        Date aDate = sdf.parse(fileNameStr);
                        if (aDate != null) {
                            if (creatDate == null || creatDate.before(aDate)) {
                                creatDate = aDate;
                            }
                        }
                    } catch (ParseException e) {
                        LogUtil.printErrorLog(TAG, "ParseException: " + e.getMessage());
                    }
                }
            }
        }

        Date now = new Date();
        Date coreDate = now; // 日志文件命名的关键日期
        // Example: with the newest file named for 09:00:00 and now 09:40:00, the gap is 2,400,000
        // ms, within the 3,600,000 limit, so that name is reused and appended to. At 10:00:01 the
        // gap is 3,601,000 ms and a new name from now is used. A name dated after now also forces
        // a new one.
        if (creatDate != null) {
            // now time后于文件名时间1个小时，则重新开启一个新文件
            if (creatDate.after(now) || (now.getTime() - creatDate.getTime() > LOGFILE_GENERATE_INTERVAL)) {
                coreDate = now;
            } else {
                coreDate = creatDate;
            }
        } else {
            coreDate = now;
        }

        // When no parseable file exists or a new one is needed, the name is the current second in
        // the sdf pattern plus .log.
        return sdf.format(coreDate) + ".log";
    }

    /**
     * 获取不包含扩展名的文件名
     * 
     * @param fileName
     * @return String
     */
    private String getFileNameWithoutExtension(String fileName) {
        // Cuts at the first dot, so 'a.b.log' gives 'a'; a name without a dot is returned whole.
        int index = fileName.indexOf(".");
        if (index < 0) {
            return fileName;
        }
        return fileName.substring(0, index);
    }
}
