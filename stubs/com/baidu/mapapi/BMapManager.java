// Stand-in for the Baidu map SDK v2 engine manager (com.baidu.mapapi.BMapManager). No key check,
// no native engine: init reports the key as accepted to the listener and succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
