/*
 * Reads the SIM's PLMN info from InfoManager and treats it as a split of two parts. getRegion
 * classifies it into a PlmnRegion, while refreshMcc takes the first three characters of the second
 * part and broadcasts them locally. Neither method keeps state; each re-reads the info on every
 * call.
 */
package com.huawei.cloudwifi.state;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.cloudwifi.been.InfoManager;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.util.AppContext;
import com.huawei.cloudwifi.util.WifiUtils;
import com.huawei.cloudwifi.util.log.LibLog;

public abstract class PositionUtil
{
  public static PlmnRegion getRegion()
  {
    String plmnInfo = InfoManager.getPlmnInfo();

    CloudLogger.debug("LibV1.0.1", "PositionUtil", "getPosition plmnInfo:" + plmnInfo);

    if (TextUtils.isEmpty(plmnInfo))
    {
      LibLog.logWithError("PositionUtil", "getP plmn null", null);
      return PlmnRegion.NOSIM;
    }
    // A bare "0" is treated like an empty value: no SIM.
    if ("0".equals(plmnInfo))
    {
      return PlmnRegion.NOSIM;
    }

    String delimiter = ";";
    String suffix = ";";
    String[] splits = WifiUtils.splitWithSuffix(plmnInfo, delimiter, suffix);
    if ((splits != null) && (splits.length == 2))
    {
      // A valid split has exactly two parts with "1" first; any other shape ends in NOSIM. For
      // example parts "1" and "46001" give CN_IN, while "1" and "310260" give CN_OUT.
      if (!("1".equals(splits[0])))
      {
        LibLog.logWithError("PositionUtil", "getP err", null);
        return PlmnRegion.NOSIM;
      }
      if (TextUtils.isEmpty(splits[1])){
          return PlmnRegion.UNKNOWN;
         }
      // MCC 460 is mainland China
      final PlmnRegion re=splits[1].startsWith("460") ? PlmnRegion.CN_IN : PlmnRegion.CN_OUT;
      return re;
    }
    LibLog.logWithError("PositionUtil", "getP err", null);
    return PlmnRegion.NOSIM;
  }

  public static void refreshMcc()
  {
    String plmnInfo = InfoManager.getPlmnInfo();

    CloudLogger.debug("LibV1.0.1", "PositionUtil", "refreshMcc plmn:" + plmnInfo);

    if (TextUtils.isEmpty(plmnInfo)){
        return;
    }
    String mccStr = null;
    String delimiter = ";";
    String suffix = ";";
    String[] plmns = WifiUtils.splitWithSuffix(plmnInfo, delimiter, suffix);
    if ((plmns != null) && (plmns.length == 2))
    {
      // Unlike getRegion, the first part is not checked here; a second part shorter than three
      // characters sends no broadcast.
      if (plmns[1].length() >= 3)
      {
        mccStr = plmns[1].substring(0, 3);
        CloudLogger.debug("LibV1.0.1", "PositionUtil", "send broad refreshMcc mcc:" + mccStr);

        Intent intent = new Intent("com.huawei.refresh.mcc");
        intent.putExtra("mcc", mccStr);
        LocalBroadcastManager.getInstance(AppContext.getContext())
                .sendBroadcast(intent);
      }
    }
  }
}
