/*
 * Restores OrderBean from a Parcel through its protected Parcel constructor, which this
 * same-package class can call, and allocates OrderBean arrays.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBeanCreator implements Parcelable.Creator<OrderBean> {

    @Override
    public OrderBean createFromParcel(Parcel in) {
        return new OrderBean(in);
    }

    @Override
    public OrderBean[] newArray(int size) {
        return new OrderBean[size];
    }
}
