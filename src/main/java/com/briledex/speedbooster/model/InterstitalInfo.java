/*
 * Holds four counters that Gson fills from the JSON keys named in the annotations, and that can be
 * passed between Android components as a Parcelable.
 */
package com.briledex.speedbooster.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InterstitalInfo implements Parcelable {

    @SerializedName("appstore_notify")
    public int notify;

    @SerializedName("interstitial_count")
    public int interstitial;

    @SerializedName("memory_count")
    public int memory;

    @SerializedName("junk_count")
    public int junk;

    public InterstitalInfo() {

    }

    /**
     * Reads the ints in the same order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    protected InterstitalInfo(Parcel in) {
        this.notify = in.readInt();
        this.interstitial = in.readInt();
        this.memory = in.readInt();
        this.junk = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notify);
        dest.writeInt(interstitial);
        dest.writeInt(memory);
        dest.writeInt(junk);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to make typed
     * arrays.
     */
    public static final Creator<InterstitalInfo> CREATOR = new Creator<InterstitalInfo>() {
        @Override
        public InterstitalInfo createFromParcel(Parcel source) {
            return new InterstitalInfo(source);
        }

        @Override
        public InterstitalInfo[] newArray(int size) {
            return new InterstitalInfo[size];
        }
    };
}
