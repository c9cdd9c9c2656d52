// Stand-in for the AIDL-generated stub of the vendor app market's IMarketService: asInterface
// wraps the bound binder in a proxy that makes the one call over it, as AIDL proxies do.
package com.huawei.market.remote.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MarketServiceStub {
    private MarketServiceStub() {
    }

    public static IMarketService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        return new IMarketService() {
            @Override
            public String queryTask(String ts, String packageName, String sign) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ts);
                    data.writeString(packageName);
                    data.writeString(sign);
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
