/*
 * Uploads stored log entries in batches until the database is empty. Each pass loads a batch from
 * WifiLogDatabase along with the keys needed to delete it. It sends the batch in a
 * LogReportRequest and deletes those keys only after a successful result. The whole loop holds the
 * owning LogTask's lock, so concurrent upload threads run one after another.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.logic.wifis.connection.ConnectivityHelper;
import com.huawei.cloudwifi.logic.wifis.connection.WifiLogDatabase;
import com.huawei.cloudwifi.logic.wifis.request.logreport.LogReportRequest;
import com.huawei.cloudwifi.logic.wifis.request.logreport.LogReportResult;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;

final class UploadLogTask
  implements Runnable
{
  final LogTask owner;
  
  UploadLogTask(LogTask paramLogTask)
  {
    this.owner = paramLogTask;
  }
  
  @Override
  public final void run()
  {
    LogReportResult localLogReportResult;
    synchronized (this.owner.lock)
    {
      WifiUtils.logWithLevel("LogTsk", Log.INFO, "upls b");
      ArrayList localArrayList = new ArrayList();
      // loadLogs fills the list with the entries to send and returns the keys that deleteRange
      // later removes; the two must come from the same call.
      String[] arrayOfString = WifiLogDatabase.loadLogs(localArrayList);
      if (localArrayList.isEmpty())
      {
        WifiUtils.logWithLevel("LogTsk", Log.INFO, "no ls");
        return;
      }
      while (!localArrayList.isEmpty())
      {
        // Connectivity is checked again before each batch because the loop can span several
        // requests.
        if (!ConnectivityHelper.getInstance().isWifiConnected())
        {
          WifiUtils.logWithLevel("LogTsk", Log.INFO, "upls0 not wifi");
          return;
        }
        localLogReportResult = (LogReportResult)new LogReportRequest(localArrayList).execute();
        // A null or failed result stops the upload and leaves the batch in the database for a
        // later run.
        if ((localLogReportResult == null) || (!localLogReportResult.isSuccess())) {
          return;
        }
        WifiUtils.logWithLevel("LogTsk", Log.INFO, "upls ok");
        // Only the uploaded batch is deleted; the next loadLogs picks up any entries that remain
        // or were added meanwhile.
        WifiLogDatabase.deleteRange(arrayOfString);
        localArrayList.clear();
        arrayOfString = WifiLogDatabase.loadLogs(localArrayList);
      }
    }
    WifiUtils.logWithLevel("LogTsk", Log.INFO, "upls e");
  }
}
