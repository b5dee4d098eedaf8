/*
 * Parcelable creator for PaySDKSettingBean: rebuilds one from a Parcel through its Parcel
 * constructor and allocates arrays of the requested size.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaySDKSettingBeanCreator implements Parcelable.Creator<PaySDKSettingBean> {

    @Override
    public PaySDKSettingBean createFromParcel(Parcel in) {
        return new PaySDKSettingBean(in);
    }

    @Override
    public PaySDKSettingBean[] newArray(int size) {
        return new PaySDKSettingBean[size];
    }
}
