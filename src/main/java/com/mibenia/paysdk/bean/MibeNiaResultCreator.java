/*
 * Parcelable creator for MibeNiaResult: restores one through its Parcel constructor and allocates
 * arrays of the requested size.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MibeNiaResultCreator implements Parcelable.Creator<MibeNiaResult> {

    @Override
    public MibeNiaResult createFromParcel(Parcel in) {
        return new MibeNiaResult(in);
    }

    @Override
    public MibeNiaResult[] newArray(int size) {
        return new MibeNiaResult[size];
    }
}
