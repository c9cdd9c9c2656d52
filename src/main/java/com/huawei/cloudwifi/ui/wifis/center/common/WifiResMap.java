/*
 * Holds one static lookup table from the integer reference ids declared below to resource ids, and
 * returns ERR_NUM for any unmapped id. The table starts empty and init does nothing. getResMap
 * hands subclasses the shared map to fill, so every subclass writes into the same table and a
 * later put replaces an earlier one for the same key.
 */
package com.huawei.cloudwifi.ui.wifis.center.common;

import java.util.HashMap;

public abstract class WifiResMap
{
   
    /**
     * Raw HashMap keyed by boxed Integer reference ids. Its values must be Integers, because
     * getResIdByRefId casts them.
     */
    private static final HashMap RESMAP = new HashMap();

    /**
     * Returns the resource id mapped to the given reference id, or ERR_NUM if none is mapped.
     */
    public static int getResIdByRefId(int strResId)
    {
        // The int argument is autoboxed to Integer for the lookup. For example, if nothing was put
        // for 8 (WIFI_TIP_CONNTING), the result is ERR_NUM, which is -9. A stored Integer is
        // unboxed on return.
        Integer resId = (Integer) RESMAP.get(strResId);
        return resId == null? ERR_NUM: resId;
    }
    
    public void init()
    {
        
    }
    
    protected static HashMap getResMap()
    {
        return RESMAP;
    }

    /**
     * The reference ids run from 1 to 52 and no two constants share a value, so each one can serve
     * as a distinct key.
     */
    public static final int WIFI_TIP_CONNTING = 8;
    public static final int GET_TRAFFIC_BUTTON_CANCEL = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int WIFI_TIP0 = 9;
    public static final int WIFI_TIP1 = 10;
    public static final int WIFI_TIP10 = 19;
    public static final int WIFI_TIP11 = 20;
    public static final int WIFI_TIP12 = 21;
    public static final int WIFI_TIP13 = 22;
    public static final int WIFI_TIP14 = 23;
    public static final int WIFI_TIP15 = 24;
    public static final int WIFI_TIP16 = 25;
    public static final int WIFI_TIP17 = 26;
    public static final int WIFI_TIP18 = 27;
    public static final int WIFI_TIP19 = 28;
    public static final int WIFI_TIP2 = 11;
    public static final int WIFI_TIP20 = 29;
    public static final int WIFI_TIP21 = 30;
    public static final int WIFI_TIP22 = 31;
    public static final int WIFI_TIP24 = 32;
    public static final int WIFI_TIP25 = 33;
    public static final int WIFI_TIP26 = 34;
    public static final int WIFI_TIP27 = 35;
    public static final int WIFI_TIP28 = 36;
    public static final int WIFI_TIP29 = 37;
    public static final int WIFI_TIP30 = 38;
    public static final int WIFI_TIP31 = 39;
    public static final int WIFI_TIP32 = 40;
    public static final int WIFI_TIP33 = 41;
    public static final int WIFI_TIP34 = 42;
    public static final int WIFI_TIP35 = 43;
    public static final int WIFI_TIP36 = 44;
    public static final int WIFI_TIP37 = 45;
    public static final int WIFI_TIP38 = 46;
    public static final int WIFI_TIP39 = 47;
    public static final int WIFI_TIP3 = 12;
    public static final int WIFI_TIP40 = 48;
    public static final int WIFI_TIP4 = 13;
    public static final int WIFI_TIP5 = 14;
    public static final int WIFI_TIP6 = 15;
    public static final int WIFI_TIP7 = 16;
    public static final int WIFI_TIP8 = 17;
    public static final int WIFI_TIP9 = 18;
    public static final int WIFI_TIP43 = 49;
    public static final int WIFI_TIP44 = 50;
    public static final int WIFI_TIP45 = 51;
    public static final int WIFI_TIP46 = 52;
    public static final int WIFI_BTN_CONNECT = 3;
    public static final int WIFI_BTN_ABORT = 4;
    public static final int WIFI_BTN_DISCONNECT = 5;
    public static final int WIFI_BTN_OPENWIFI = 6;
    public static final int WIFI_BTN_SEARCHWIFI = 7;
    /**
     * Negative, so it cannot collide with any reference id above.
     */
    public static final int ERR_NUM = -9;
}
