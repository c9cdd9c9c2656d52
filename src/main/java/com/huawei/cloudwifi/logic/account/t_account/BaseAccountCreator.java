/*
 * Rebuilds BaseAccount objects from a Parcel through BaseAccount's Parcel constructor, and
 * allocates typed arrays for Android's Parcelable mechanism.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseAccountCreator implements Parcelable.Creator<BaseAccount> {
    public final BaseAccount createFromParcel(Parcel parcel) {
        return new BaseAccount(parcel);
    }

    public final BaseAccount[] newArray(int size) {
        return new BaseAccount[size];
    }
}
