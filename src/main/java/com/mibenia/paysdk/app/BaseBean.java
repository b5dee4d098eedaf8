/*
 * Parcelable response holder with a return code, return info and a free-form data object. Only the
 * two strings go through a Parcel.
 */
package com.mibenia.paysdk.app;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseBean implements Parcelable {
    public String retCode;
    public String retInfo;
    public Object data;

    public BaseBean() {
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Reads the two strings in the order writeToParcel writes them. Data is not in the stream, so
     * it is null on the rebuilt object.
     */
    protected BaseBean(Parcel in) {
        retCode = in.readString();
        retInfo = in.readString();
    }

    public static final Creator CREATOR = new BaseBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retCode);
        dest.writeString(retInfo);
    }
}
