/*
 * Rebuilds BaseBean objects from a Parcel through BaseBean's Parcel constructor and allocates
 * BaseBean arrays.
 */
package com.mibenia.paysdk.app;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBeanCreator implements Parcelable.Creator<BaseBean> {

    @Override
    public BaseBean createFromParcel(Parcel in) {
        return new BaseBean(in);
    }

    @Override
    public BaseBean[] newArray(int size) {
        return new BaseBean[size];
    }
}
