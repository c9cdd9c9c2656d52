/*
 * Persists and restores a snapshot of the current session as a single string in WifiPrefs.
 * saveSession first refreshes the traffic counters through TrafficCounterTask. It then builds an
 * ExpSessionInfo from WifiPrefs timing values, TrafficStatsManager flow figures and the account
 * and operation held in CaRecord, and stores its objectToDbStr form. loadSession parses that
 * string back. clearSession, which GetAccountTask calls after a usable account response, removes
 * it.
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.ExpSessionInfo;
import com.huawei.cloudwifi.logic.wifis.connection.TrafficStatsManager;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.session.CaRecord;
import com.huawei.cloudwifi.util.AppContext2;

public class ExpSessionTask
{
  private static ExpSessionTask instance = null;
  
  public static ExpSessionTask getInstance()
  {
    synchronized (ExpSessionTask.class)
    {
      if (instance == null) {
        instance = new ExpSessionTask();
      }
      return instance;
    }
  }
  
  public static void saveSession(String paramString)
  {
    // Traffic is updated before the flow figures are read below, so the snapshot carries current
    // usage.
    TrafficCounterTask.getInstance().updateTraffic(true);
    // A snapshot is written only when AppContext2.isTypeOneTwoOrFour accepts the current
    // operation's auth type; otherwise any earlier snapshot is left as it was.
    if (AppContext2.isTypeOneTwoOrFour(CaRecord.getInstance().getOperation().getAuthType()))
    {
      ExpSessionInfo localExpSessionInfo = new ExpSessionInfo();
      localExpSessionInfo.setSID(WifiPrefs.getToken());
      localExpSessionInfo.setTID(CaRecord.getInstance().getTransactionId());
      localExpSessionInfo.setReqID(paramString);
      localExpSessionInfo.setOffset(WifiPrefs.getOffset());
      // Duration is elapsed minutes minus the duration offset, capped at the time slice: elapsed
      // 50 and offset 10 give 40, and with a time slice of 30 the stored duration is 30.
      int i = WifiPrefs.getElapsedMinutes() - WifiPrefs.getDurationOffset();
      int j = WifiPrefs.getTimeSlice();
      if (i <= j) {
        localExpSessionInfo.setDuration(i);
      } else {
        localExpSessionInfo.setDuration(j);
      }
      localExpSessionInfo.setServerTime(WifiPrefs.getBaseTime());
      localExpSessionInfo.setUsedFlow(TrafficStatsManager.getUsedFlow());
      localExpSessionInfo.setDoubtFlow(TrafficStatsManager.getDoubtFlow());
      localExpSessionInfo.setWID(CaRecord.getInstance().getAccount().getWid());
      localExpSessionInfo.setWType(CaRecord.getInstance().getAccount().getWType());
      localExpSessionInfo.setAType(CaRecord.getInstance().getAccount().getAType());
      localExpSessionInfo.setSsID(CaRecord.getInstance().getSsid());
      localExpSessionInfo.setOp(CaRecord.getInstance().getOperation().getOp());
      WifiPrefs.setExpSession(localExpSessionInfo.objectToDbStr());
    }
  }
  
  public static ExpSessionInfo loadSession()
  {
    String str = WifiPrefs.getExpSession();
    // An empty stored string yields null without touching the store.
    if (!TextUtils.isEmpty(str))
    {
      ExpSessionInfo localExpSessionInfo = new ExpSessionInfo();
      if (localExpSessionInfo.dbStrToObj(str)) {
        return localExpSessionInfo;
      }
      // A string that fails to parse is deleted so later loads do not retry it, and null is
      // returned.
      WifiPrefs.clearExpSession();
    }
    return null;
  }
  
  public static void clearSession()
  {
    WifiPrefs.clearExpSession();
  }
}
