/*
 * Parcelable settings object holding the two signing keys, the merchant key, the package name and
 * an environment number. Fields are set directly after the no-arg constructor.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaySDKSettingBean implements Parcelable {
    /**
     * md5动态密钥
     */
    public String privateMD5Key;
    /**
     * RSA 私钥
     */
    public String privateRSAKey;
    /**
     * 商户key
     */
    public String appKey;
    /**
     * 商户app包名
     */
    public String packageName;
    /**
     * 环境
     */
    public int model;

    public PaySDKSettingBean() {
    }

    /**
     * Reads the four strings and then the int, in the same order writeToParcel writes them. Adding
     * a field means changing both methods at the same position.
     */
    protected PaySDKSettingBean(Parcel in) {
        privateMD5Key = in.readString();
        privateRSAKey = in.readString();
        appKey = in.readString();
        packageName = in.readString();
        model = in.readInt();
    }

    public static final Creator CREATOR = new PaySDKSettingBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privateMD5Key);
        dest.writeString(privateRSAKey);
        dest.writeString(appKey);
        dest.writeString(packageName);
        dest.writeInt(model);
    }
}
