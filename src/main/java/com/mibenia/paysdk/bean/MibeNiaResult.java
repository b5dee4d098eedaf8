/*
 * Parcelable payment outcome with a result code, a message and a channel. It is handed back to the
 * caller inside an Intent extra.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MibeNiaResult implements Parcelable {

    /**
     * 返回码
     */
    public String payCode;
    /**
     * 返回消息
     */
    public String payMessage;
    /**
     * 支付通道
     */
    public String payChannel;

    public MibeNiaResult(String payCode, String payMessage, String payChannel) {
        this.payCode = payCode;
        this.payMessage = payMessage;
        this.payChannel = payChannel;
    }

    /**
     * Leaves payChannel null. Parcel writeString and readString carry the null across unchanged.
     */
    public MibeNiaResult(String payCode, String payMessage) {
        this.payCode = payCode;
        this.payMessage = payMessage;
    }

    @Override
    public String toString() {
        return "MibeNiaResult{" +
                "payCode='" + payCode + '\'' +
                ", payMessage='" + payMessage + '\'' +
                ", payChannel='" + payChannel + '\'' +
                '}';
    }

    /**
     * Parcel values are read by position, so this field order must match writeToParcel exactly.
     */
    protected MibeNiaResult(Parcel in) {
        payCode = in.readString();
        payMessage = in.readString();
        payChannel = in.readString();
    }

    public static final Creator CREATOR = new MibeNiaResultCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payCode);
        dest.writeString(payMessage);
        dest.writeString(payChannel);
    }
}
