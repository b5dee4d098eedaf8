/*
 * Carries an order between screens as a Parcelable. writeToParcel and the Parcel constructor
 * handle the seven fields in the same order: six strings, then the long timestamp. Changing the
 * order on one side alone misreads every later field. The public constructor leaves timestamp at
 * 0, and UnSign sends that value as the request timestamp unless it is set afterwards.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean implements Parcelable {
    /**
     * 商户订单号
     */
    public String orderId;
    /**
     * 订单标题
     */
    public String subject;
    /**
     * 订单描述
     */
    public String body;
    /**
     * 金额(分)
     */
    public String amount;
    /**
     * 异步通知地址
     */
    public String notifyUrl;
    /**
     * 手机号码
     */
    public String phone;
    /**
     * 发起支付的时间
     */
    public long timestamp;

    public OrderBean(String orderId, String subject, String body, String amount, String notifyUrl, String phone) {
        this.orderId = orderId;
        this.subject = subject;
        this.body = body;
        this.amount = amount;
        this.notifyUrl = notifyUrl;
        this.phone = phone;
    }

    protected OrderBean(Parcel in) {
        orderId = in.readString();
        subject = in.readString();
        body = in.readString();
        amount = in.readString();
        notifyUrl = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    /**
     * The Parcelable framework looks this creator up by the CREATOR name, so renaming it breaks
     * unparcelling.
     */
    public static final Creator CREATOR = new OrderBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(amount);
        dest.writeString(notifyUrl);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }
}
