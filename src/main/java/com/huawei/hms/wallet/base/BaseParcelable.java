package com.huawei.hms.wallet.base;

import android.os.Parcelable;

/**
 * Base of the wallet's parcelable parts; subclasses write their own fields.
 */
public abstract class BaseParcelable implements Parcelable {

    public BaseParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
