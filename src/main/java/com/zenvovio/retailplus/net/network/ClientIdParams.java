/*
 * Carries one device token string across Android component boundaries as a Parcelable:
 * writeToParcel writes the token and the Parcel constructor, reached through CREATOR, reads it
 * back. Any field added later must be written and read in the same order.
 */
package com.zenvovio.retailplus.net.network;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientIdParams implements Parcelable {

    private String DeviceToken;

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.DeviceToken);
    }

    public ClientIdParams() {
    }

    protected ClientIdParams(Parcel in) {
        this.DeviceToken = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ClientIdParams> CREATOR = new Creator<ClientIdParams>() {
        @Override
        public ClientIdParams createFromParcel(Parcel source) {
            return new ClientIdParams(source);
        }

        @Override
        public ClientIdParams[] newArray(int size) {
            return new ClientIdParams[size];
        }
    };
}
