// Stand-in for the vendor app market's AIDL interface (not public): only the call the app makes.
package com.huawei.market.remote.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketService extends IInterface {
    String DESCRIPTOR = "com.huawei.market.remote.service.IMarketService";

    String queryTask(String ts, String packageName, String sign) throws RemoteException;
}
