/*
 * Parcelable creator for PayChannelBean: rebuilds one from a Parcel through its Parcel constructor
 * and allocates arrays of the requested size.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChannelBeanCreator implements Parcelable.Creator<PayChannelBean> {

    @Override
    public PayChannelBean createFromParcel(Parcel in) {
        return new PayChannelBean(in);
    }

    @Override
    public PayChannelBean[] newArray(int size) {
        return new PayChannelBean[size];
    }
}
