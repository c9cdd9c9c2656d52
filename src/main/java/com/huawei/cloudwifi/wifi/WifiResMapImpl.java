/*
 * Fills the map returned by the inherited getResMap with fixed integer values for the keys 1
 * through 52, once, when this class is first initialized.
 */
package com.huawei.cloudwifi.wifi;

import com.huawei.cloudwifi.ui.wifis.center.common.WifiResMap;

import java.util.HashMap;

public class WifiResMapImpl extends WifiResMap {

    static{
        // A static block runs only once per class initialization, so these entries are added only
        // after this class has been loaded.
        HashMap<Integer, Integer> resMap = getResMap();
        // Each put replaces any value already held under the same key, so these entries override
        // earlier ones for keys 1 to 52.
        resMap.put(1, 2131034145);
        resMap.put(2, 2131034154);
        resMap.put(3, 2131034135);
        resMap.put(4, 2131034136);
        resMap.put(5, 2131034137);
        resMap.put(6, 2131034138);
        resMap.put(7, 2131034139);
        resMap.put(8, 2131034155);
        resMap.put(9, 2131034156);
        resMap.put(10, 2131034157);
        resMap.put(11, 2131034140);
        resMap.put(12, 2131034141);
        resMap.put(13, 2131034142);
        resMap.put(14, 2131034158);
        resMap.put(15, 2131034159);
        resMap.put(16, 2131034160);
        resMap.put(17, 2131034161);
        resMap.put(18, 2131034162);
        resMap.put(19, 2131034163);
        resMap.put(20, 2131034164);
        resMap.put(21, 2131034165);
        resMap.put(22, 2131034166);
        resMap.put(23, 2131034143);
        resMap.put(24, 2131034167);
        resMap.put(25, 2131034168);
        resMap.put(26, 2131034169);
        resMap.put(27, 2131034170);
        resMap.put(28, 2131034171);
        resMap.put(29, 2131034144);
        resMap.put(30, 2131034172);
        resMap.put(31, 2131034173);
        resMap.put(32, 2131034174);
        resMap.put(33, 2131034175);
        resMap.put(34, 2131034176);
        resMap.put(35, 2131034177);
        resMap.put(36, 2131034178);
        resMap.put(37, 2131034179);
        resMap.put(38, 2131034180);
        resMap.put(39, 2131034181);
        resMap.put(40, 2131034182);
        resMap.put(41, 2131034183);
        resMap.put(42, 2131034184);
        resMap.put(43, 2131034185);
        resMap.put(44, 2131034186);
        resMap.put(45, 2131034187);
        resMap.put(46, 2131034188);
        resMap.put(47, 2131034189);
        resMap.put(48, 2131034190);
        // The keys run from 1 to 52 without gaps, but the values are not in key order and jump
        // after key 48, so they cannot be derived from the key and must be kept as written.
        resMap.put(49, 2131034193);
        resMap.put(50, 2131034194);
        resMap.put(51, 2131034195);
        resMap.put(52, 2131034196);
    }
}
