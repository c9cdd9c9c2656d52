/*
 * Static lookup from six-digit integer codes to TipInfo entries, filled once in the static
 * initializer and read through getTip. Codes group by leading digit, and each group shares its
 * button strings: 1 uses wifi_btn_openwifi, 2 wifi_btn_searchwifi, 3 wifi_btn_connect or
 * wifi_btn_abort, 5 wifi_btn_disconnect or wifi_btn_connect, 6 wifi_btn_retry or wifi_btn_login.
 * WifiUiStateMachine.updateState sends 100000, 200000, 300000 and 500000, and each has an entry
 * here.
 */
package com.huawei.cloudwifi.state;

import android.annotation.SuppressLint;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.connect.state.TipInfo;

import java.util.HashMap;
import java.util.Map;

public final class TipTable
{

  /**
   * Suppresses the Android lint hint that suggests SparseArray in place of a HashMap with Integer
   * keys.
   */
  @SuppressLint("UseSparseArrays")
  private static Map<Integer, TipInfo> tipMap;

  /**
   * Returns null for any code without an entry, so callers must handle unknown codes; the map is
   * complete before this runs because the static initializer finishes during class initialization.
   */
  public static TipInfo getTip(int paramInt)
  {
    return tipMap.get(Integer.valueOf(paramInt));
  }

  static
  {
    // Each code below is put once; a repeated key would replace the earlier entry.
    tipMap = new HashMap();
    // Across the table the third argument is either -1 or a value from 10 to 100, and -1 always
    // comes with true as the fifth argument; every entry with a value has false except 303000.
    TipInfo tip0 = new TipInfo(R.string.wifi_tip4, R.string.wifi_btn_openwifi, -1, -1, true);
    tipMap.put(Integer.valueOf(100000), tip0);
    // 101001 and 101002 differ only in the first string.
    TipInfo tip1 = new TipInfo(R.string.wifi_tip7, R.string.wifi_btn_openwifi, 10, -1, false);
    tipMap.put(Integer.valueOf(101001), tip1);

    TipInfo tip2 = new TipInfo(R.string.wifi_tip10, R.string.wifi_btn_openwifi, 10, -1, false);
    tipMap.put(Integer.valueOf(101002), tip2);

    // The fourth argument is set only for codes whose second and third digits are 99, the same
    // codes sendCodeToUi never keeps as pending; not every such code sets it.
    TipInfo tip3 = new TipInfo(R.string.wifi_tip4, R.string.wifi_btn_openwifi, -1, R.string.wifi_tip45, true);
    tipMap.put(Integer.valueOf(199001), tip3);

    TipInfo tip4 = new TipInfo(R.string.wifi_tip4, R.string.wifi_btn_openwifi, -1, R.string.wifi_tip46, true);
    tipMap.put(Integer.valueOf(199002), tip4);

    TipInfo tip5 = new TipInfo(R.string.wifi_tip3, R.string.wifi_btn_searchwifi, -1, -1, true);
    tipMap.put(Integer.valueOf(200000), tip5);

    TipInfo tip6 = new TipInfo(R.string.wifi_tip5, R.string.wifi_btn_searchwifi, 10, -1, false);
    tipMap.put(Integer.valueOf(201001), tip6);

    TipInfo tip7 = new TipInfo(R.string.wifi_tip3, R.string.wifi_btn_searchwifi, -1, R.string.wifi_tip15, true);
    tipMap.put(Integer.valueOf(299000), tip7);

    // 299000 and 299001 hold identical arguments.
    TipInfo tip8 = new TipInfo(R.string.wifi_tip3, R.string.wifi_btn_searchwifi, -1, R.string.wifi_tip15, true);
    tipMap.put(Integer.valueOf(299001), tip8);

    TipInfo tip9 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, -1, true);
    tipMap.put(Integer.valueOf(300000), tip9);

    // Within group 3 the third argument rises 20, 30, 80, 90, 100 from 301000 to 305000.
    TipInfo tip10 = new TipInfo(R.string.wifi_tip44, R.string.wifi_btn_connect, 20, -1, false);
    tipMap.put(Integer.valueOf(301000), tip10);

    TipInfo tip11 = new TipInfo(R.string.wifi_tip12, R.string.wifi_btn_connect, 30, -1, false);
    tipMap.put(Integer.valueOf(302000), tip11);

    TipInfo tip12 = new TipInfo(R.string.wifi_tip9, R.string.wifi_btn_abort, 80, -1, true);
    tipMap.put(Integer.valueOf(303000), tip12);

    // 304000 repeats 303000's strings but with 90 and false instead of 80 and true.
    TipInfo tip13 = new TipInfo(R.string.wifi_tip9, R.string.wifi_btn_abort, 90, -1, false);
    tipMap.put(Integer.valueOf(304000), tip13);

    // The only entry whose first argument is -1.
    TipInfo tip14 = new TipInfo(-1, R.string.wifi_btn_abort, 100, -1, false);
    tipMap.put(Integer.valueOf(305000), tip14);

    // 399001 has the same arguments as 300000, as do 399012, 399013 and 399901.
    TipInfo tip15 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, -1, true);
    tipMap.put(Integer.valueOf(399001), tip15);

    TipInfo tip16 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.network_error, true);
    tipMap.put(Integer.valueOf(399002), tip16);

    TipInfo tip17 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip29, true);
    tipMap.put(Integer.valueOf(399003), tip17);

    TipInfo tip18 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip17, true);
    tipMap.put(Integer.valueOf(399005), tip18);

    // 399006 repeats 399002, and later pairs repeat too (399009/399018, 399010/399019,
    // 399015/399020, 399005/399011), so editing one of a pair leaves its partner unchanged.
    TipInfo tip19 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.network_error, true);
    tipMap.put(Integer.valueOf(399006), tip19);

    TipInfo tip20 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip22, true);
    tipMap.put(Integer.valueOf(399007), tip20);

    TipInfo tip21 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip40, true);
    tipMap.put(Integer.valueOf(399008), tip21);

    TipInfo tip22 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip39, true);
    tipMap.put(Integer.valueOf(399009), tip22);

    TipInfo tip23 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip39, true);
    tipMap.put(Integer.valueOf(399018), tip23);

    TipInfo tip24 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip43, true);
    tipMap.put(Integer.valueOf(399010), tip24);

    TipInfo tip25 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip43, true);
    tipMap.put(Integer.valueOf(399019), tip25);

    TipInfo tip26 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip17, true);
    tipMap.put(Integer.valueOf(399011), tip26);

    TipInfo tip27 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, -1, true);
    tipMap.put(Integer.valueOf(399012), tip27);

    TipInfo tip28 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, -1, true);
    tipMap.put(Integer.valueOf(399013), tip28);

    TipInfo tip29 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip28, true);
    tipMap.put(Integer.valueOf(399014), tip29);

    TipInfo tip30 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip26, true);
    tipMap.put(Integer.valueOf(399015), tip30);

    TipInfo tip31 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip26, true);
    tipMap.put(Integer.valueOf(399020), tip31);

    TipInfo tip32 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip18, true);
    tipMap.put(Integer.valueOf(399016), tip32);

    TipInfo tip33 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip47, true);
    tipMap.put(Integer.valueOf(399017), tip33);

    TipInfo tip34 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, -1, true);
    tipMap.put(Integer.valueOf(399901), tip34);

    // Group 5 opens with the code updateState sends when connected and in range.
    TipInfo tip35 = new TipInfo(R.string.wifi_cur_time, R.string.wifi_btn_disconnect, -1, -1, true);
    tipMap.put(Integer.valueOf(500000), tip35);

    TipInfo tip36 = new TipInfo(R.string.wifi_tip13, R.string.wifi_btn_disconnect, 10, -1, false);
    tipMap.put(Integer.valueOf(501001), tip36);

    // 599001, 599002 and 599003 carry the same arguments as 399007, 399009 and 399010.
    TipInfo tip37 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip22, true);
    tipMap.put(Integer.valueOf(599001), tip37);

    TipInfo tip38 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip39, true);
    tipMap.put(Integer.valueOf(599002), tip38);

    TipInfo tip39 = new TipInfo(R.string.wifi_tip14, R.string.wifi_btn_connect, -1, R.string.wifi_tip43, true);
    tipMap.put(Integer.valueOf(599003), tip39);

    // Group 6 is the only one with a login button, on 600002 and 699001.
    TipInfo tip40 = new TipInfo(R.string.wifi_tip50, R.string.wifi_btn_retry, 10, -1, false);
    tipMap.put(Integer.valueOf(600001), tip40);

    TipInfo tip41 = new TipInfo(R.string.wifi_tip49, R.string.wifi_btn_login, 10, -1, false);
    tipMap.put(Integer.valueOf(600002), tip41);

    TipInfo tip42 = new TipInfo(R.string.wifi_tip48, R.string.wifi_btn_login, -1, -1, true);
    tipMap.put(Integer.valueOf(699001), tip42);

    TipInfo tip43 = new TipInfo(R.string.wifi_tip51, R.string.wifi_btn_retry, -1, -1, true);
    tipMap.put(Integer.valueOf(699002), tip43);

    // 699003 and 699004 differ from 699002 only in the fourth argument; 699004 passes
    // R.string.wifi_tip4, which other entries use as their first argument.
    TipInfo tip44 = new TipInfo(R.string.wifi_tip51, R.string.wifi_btn_retry, -1, R.string.device_no_support, true);
    tipMap.put(Integer.valueOf(699003), tip44);

    TipInfo tip45 = new TipInfo(R.string.wifi_tip51, R.string.wifi_btn_retry, -1, R.string.wifi_tip4, true);
    tipMap.put(Integer.valueOf(699004), tip45);
  }
}
