/*
 * Parcelable description of one payment channel. It is built from a string array of code, name and
 * URL, plus an optional sort position and an enabled flag.
 */
package com.mibenia.paysdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChannelBean implements Parcelable {
    public String channelCode;
    public String channelName;
    public String channelUrl;
    public int sortIndex;
    public boolean enabled;

    /**
     * channelInfo needs at least three elements, otherwise ArrayIndexOutOfBoundsException is
     * thrown. Extra elements are ignored. sortIndex starts at 0 and enabled starts at true.
     */
    public PayChannelBean(String[] channelInfo) {
        this.channelCode = channelInfo[0];
        this.channelName = channelInfo[1];
        this.channelUrl = channelInfo[2];
        this.sortIndex = 0;
        this.enabled = true;
    }

    public PayChannelBean(String[] channelInfo, int sortIndex) {
        this.channelCode = channelInfo[0];
        this.channelName = channelInfo[1];
        this.channelUrl = channelInfo[2];
        this.sortIndex = sortIndex;
        this.enabled = true;
    }

    protected PayChannelBean(Parcel in) {
        channelCode = in.readString();
        channelName = in.readString();
        channelUrl = in.readString();
        sortIndex = in.readInt();
        // The boolean travels as one byte, written as 1 or 0. Any non-zero byte reads back as
        // true.
        enabled = in.readByte() != 0;
    }

    public static final Creator CREATOR = new PayChannelBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelCode);
        dest.writeString(channelName);
        dest.writeString(channelUrl);
        dest.writeInt(sortIndex);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
