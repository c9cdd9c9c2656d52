/*
 * Fetches Wi-Fi accounts for the session's operators and records the outcome. runTask collects an
 * operator and service-type pair for the current operation and for every operation whose auth type
 * passes AppContext2.isTypeOneOrTwo, and sends them in a GetWifiRequest. It maps the response to a
 * status int, where 0 means accounts are ready and 399xxx values name the failure. On success it
 * stores the accounts in CaSession keyed by operator, checks them with checkAccountsSaved, and
 * prunes operators without an account through checkAccounts. The shared buffer accumulates a
 * timestamped trace that LogTask saves under "getaccount" and "saveaccount".
 */
package com.huawei.cloudwifi.logic.wifis.task;

import android.util.Log;

import com.huawei.cloudwifi.portal.C;
import com.huawei.cloudwifi.been.ConnectionInfo;
import com.huawei.cloudwifi.been.DelimitedRecord;
import com.huawei.cloudwifi.been.OpSerType;
import com.huawei.cloudwifi.logic.account.AccountPrefs;
import com.huawei.cloudwifi.logic.accountinfo.AccountInfoBroadcast;
import com.huawei.cloudwifi.logic.wifis.connection.ErrorAccountStore;
import com.huawei.cloudwifi.logic.wifis.connection.WifiPrefs;
import com.huawei.cloudwifi.logic.wifis.request.getwifi.GetWifiRequest;
import com.huawei.cloudwifi.logic.wifis.request.getwifi.GetWifiResult;
import com.huawei.cloudwifi.logic.wifis.session.CaSession;
import com.huawei.cloudwifi.util.AppContext2;
import com.huawei.cloudwifi.util.DateUtils;
import com.huawei.cloudwifi.util.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GetAccountTask
{
  private static GetAccountTask instance = null;
  /**
   * Reused trace text for LogTask entries; runTask and checkAccountsSaved both reset it, so it
   * holds one log line at a time.
   */
  private StringBuffer buffer = new StringBuffer();
  
  private GetAccountTask() {}
  
  public static GetAccountTask getInstance()
  {
    synchronized (GetAccountTask.class)
    {
      if (instance == null) {
        instance = new GetAccountTask();
      }
      return instance;
    }
  }
  
  // Drops operators that need an account but got none, and switches away from the current one if it has none
  private static void checkAccounts(List<DelimitedRecord> paramList)
  {
    // Operators are compared as strings built with "" + op, both for the returned accounts and for
    // the session's operations.
    ArrayList localArrayList = new ArrayList();
    Iterator<DelimitedRecord> localIterator1 = paramList.iterator();
    while (localIterator1.hasNext()) {
      localArrayList.add("" + localIterator1.next().getOp());
    }
    Iterator<ConnectionInfo> localIterator2 = CaSession.getInstance().getOperations().iterator();
    while (localIterator2.hasNext())
    {
      ConnectionInfo localConnectionInfo = localIterator2.next();
      if ((AppContext2.isTypeOneOrTwo(localConnectionInfo.getAuthType())) && (!localArrayList.contains("" + localConnectionInfo.getOp())))
      {
        WifiUtils.logWithLevel("GetWATsk", Log.DEBUG, localConnectionInfo.getOp() + " cann't get account rm");
        // Removal goes through the iterator, which avoids a ConcurrentModificationException while
        // walking the list getOperations returns.
        localIterator2.remove();
      }
    }
    ConnectionInfo localCurrent = CaSession.getInstance().getCurrentOperation();
    // The current operation is checked on its own; when it lacks an account,
    // CaSession.nextOperation moves the session on.
    if ((AppContext2.isTypeOneOrTwo(localCurrent.getAuthType())) && (!localArrayList.contains("" + localCurrent.getOp())))
    {
      WifiUtils.logWithLevel("GetWATsk", Log.DEBUG, "cur no acc,change caropera :" + localCurrent.getOp());
      CaSession.getInstance().nextOperation();
    }
  }
  
  private static void saveAccounts(List<DelimitedRecord> paramList)
  {
    // Keys are the operator as a string; if two accounts share an operator, the later one in the
    // list wins.
    HashMap localHashMap = new HashMap();
    for (DelimitedRecord localDelimitedRecord : paramList) {
      localHashMap.put("" + localDelimitedRecord.getOp(), localDelimitedRecord);
    }
    CaSession.getInstance().setAccountMap(localHashMap);
    // markDone is called only after the map is set, so the session is marked done with the new
    // accounts in place.
    CaSession.getInstance().markDone();
  }
  
  private boolean checkAccountsSaved(List<DelimitedRecord> paramList)
  {
    ArrayList localArrayList = new ArrayList();
    StringBuffer localStringBuffer = new StringBuffer();
    // Each account becomes op, wid and pass joined by "$" with a trailing "$": op 3, wid "w1" and
    // pass "p" give "3$w1$p$". The builder is emptied at the start of each pass.
    for (DelimitedRecord localDelimitedRecord : paramList)
    {
      localStringBuffer.delete(0, localStringBuffer.length());
      localStringBuffer.append(localDelimitedRecord.getOp()).append("$");
      localStringBuffer.append(localDelimitedRecord.getWid()).append("$");
      localStringBuffer.append(localDelimitedRecord.getPass()).append("$");
      localArrayList.add(localStringBuffer.toString());
    }
    String[] arrayOfString = new String[localArrayList.size()];
    localArrayList.toArray(arrayOfString);
    // Only a result of 0 counts as saved, and the result is logged with the current time under
    // "saveaccount".
    int i = C.f7(arrayOfString, AccountPrefs.getCurrentAccount());
    // Resetting the shared buffer is safe here because runTask has already saved its "getaccount"
    // line before calling this method.
    this.buffer.setLength(0);
    this.buffer.append(DateUtils.formatNow()).append("|").append(i);
    LogTask.getInstance().saveLog("saveaccount", this.buffer.toString());
    return i == 0;
  }
  
  public final int runTask()
  {
    WifiUtils.logWithLevel("GetWATsk", Log.INFO, "doTask b");
    this.buffer.setLength(0);
    this.buffer.append(DateUtils.formatNow()).append("|");
    ArrayList localArrayList = new ArrayList();
    ConnectionInfo localConnectionInfo = CaSession.getInstance().getCurrentOperation();
    WifiUtils.logWithLevel("GetWATsk", Log.DEBUG, "cur :" + localConnectionInfo.getOp());
    // The current operation goes first in the request list; if its auth type fails the check, only
    // an error is logged and the loop below still adds the qualifying operations.
    if (AppContext2.isTypeOneOrTwo(localConnectionInfo.getAuthType()))
    {
      OpSerType localOpSerType = new OpSerType();
      localOpSerType.setOp(localConnectionInfo.getOp());
      localOpSerType.setSerType(localConnectionInfo.getSerType());
      localArrayList.add(localOpSerType);
    }
    else
    {
      WifiUtils.logWithLevel("GetWATsk", Log.ERROR, "cur carop is err");
    }
    for (ConnectionInfo localOperation : CaSession.getInstance().getOperations())
    {
      WifiUtils.logWithLevel("GetWATsk", Log.DEBUG, "coi :" + localOperation.getOp());
      if (AppContext2.isTypeOneOrTwo(localOperation.getAuthType()))
      {
        OpSerType localOpSerType = new OpSerType();
        localOpSerType.setOp(localOperation.getOp());
        localOpSerType.setSerType(localOperation.getSerType());
        localArrayList.add(localOpSerType);
      }
    }
    int i;
    // With no qualifying operator, no request is sent and no "getaccount" log line is saved; the
    // task returns 399011 at once.
    if (localArrayList.isEmpty())
    {
      WifiUtils.logWithLevel("GetWATsk", Log.ERROR, "doTask e 99! ");
      i = 399011;
    }
    else
    {
      // The session's retry count is passed along with the operator list.
      GetWifiResult localGetWifiResult = (GetWifiResult)new GetWifiRequest(localArrayList, CaSession.getInstance().getRetryCount()).execute();
      WifiUtils.logWithLevel("GetWATsk", Log.DEBUG, "hnd begin");
      this.buffer.append(DateUtils.formatNow()).append("|");
      if (localGetWifiResult == null)
      {
        WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 1.0 399006");
        this.buffer.append("result is null");
        i = 399006;
      }
      else if (localGetWifiResult.getResultCode().equals("2"))
      {
        WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 2.0 399017");
        this.buffer.append("gaf cd:" + localGetWifiResult.getResultCode());
        i = 399017;
      }
      else
      {
        // Any non-null result other than "2" clears the error accounts and the saved session and
        // broadcasts a base account if one came back, whether or not the result is a success.
        ErrorAccountStore.clearErrorAccounts();
        ExpSessionTask.getInstance();
        ExpSessionTask.clearSession();
        if (localGetWifiResult.getBaseAccount() != null)
        {
          AppContext2.getContext();
          AccountInfoBroadcast.broadcastAccount(localGetWifiResult.getBaseAccount());
        }
        if (!localGetWifiResult.isSuccess())
        {
          WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.0 " + localGetWifiResult.getResultCode());
          this.buffer.append("interface cd:" + localGetWifiResult.getResultCode());
          // Known interface codes each map to their own 399xxx value; any other failing code falls
          // through to 399011.
          if ("403001".equals(localGetWifiResult.getResultCode()))
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.1 399007");
            i = 399007;
          }
          else if ("302006".equals(localGetWifiResult.getResultCode()))
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.2 399008");
            i = 399008;
          }
          else if ("403002".equals(localGetWifiResult.getResultCode()))
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.3 399009");
            i = 399009;
          }
          else if ("403003".equals(localGetWifiResult.getResultCode()))
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.4 399010");
            i = 399010;
          }
          else if ("403004".equals(localGetWifiResult.getResultCode()))
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.5 399018");
            i = 399018;
          }
          else if ("403005".equals(localGetWifiResult.getResultCode()))
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.6 399019");
            i = 399019;
          }
          else
          {
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd 3.5 399011");
            i = 399011;
          }
        }
        else
        {
          List<DelimitedRecord> localAccounts = localGetWifiResult.getAccs();
          if ((localAccounts != null) && (!localAccounts.isEmpty()))
          {
            // The certificateCheck value sets both TLS checks: 1 turns both off, 2 turns both on,
            // 3 turns the certificate check on and the hostname check off, and any other value
            // turns the certificate check off and the hostname check on.
            switch (localGetWifiResult.getCertificateCheck())
            {
            case 1:
              WifiPrefs.setCertificateCheck(false);
              WifiPrefs.setHostnameCheck(false);
              break;
            case 2:
              WifiPrefs.setCertificateCheck(true);
              WifiPrefs.setHostnameCheck(true);
              break;
            case 3:
              WifiPrefs.setCertificateCheck(true);
              WifiPrefs.setHostnameCheck(false);
              break;
            default:
              WifiPrefs.setCertificateCheck(false);
              WifiPrefs.setHostnameCheck(true);
              break;
            }
            this.buffer.append("ok");
            WifiUtils.logWithLevel("GetWATsk", Log.INFO, "hnd ok");
            i = 0;
          }
          else
          {
            // A success with a null or empty account list is treated as a failure, 399011.
            WifiUtils.logWithLevel("GetWATsk", Log.ERROR, "hnd 3.6 399011");
            this.buffer.append("no accounts");
            i = 399011;
          }
        }
      }
      LogTask.getInstance().saveLog("getaccount", this.buffer.toString());
      if (i != 0)
      {
        WifiUtils.logWithLevel("GetWATsk", Log.INFO, "doTask e 2.0 " + i);
      }
      else
      {
        // Reached only when the status is 0, which requires a non-null result with a non-empty
        // account list, so the list is safe to use here.
        List<DelimitedRecord> localAccounts = localGetWifiResult.getAccs();
        saveAccounts(localAccounts);
        // The transaction id from the response is stored in the session before the save check
        // runs, so it is set even when the check then fails with 399005.
        CaSession.getInstance().setTid(localGetWifiResult.getTid());
        if (!checkAccountsSaved(localAccounts))
        {
          WifiUtils.logWithLevel("GetWATsk", Log.INFO, "doTask e 2.1 399005");
          i = 399005;
        }
        else
        {
          checkAccounts(localAccounts);
          WifiUtils.logWithLevel("GetWATsk", Log.INFO, "doTask e");
          i = 0;
        }
      }
    }
    return i;
  }
}
