/*
 * Concrete Parcelable subtype of BaseLookupGraph that adds no fields. Its parcel content is
 * whatever super.writeToParcel writes and super(in) reads.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphCarCapacity extends BaseLookupGraph implements Parcelable {

    public GraphCarCapacity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GraphCarCapacity(Parcel in) {
        super(in);
    }

    /**
     * Android resolves this field by the exact name CREATOR when unparceling, so it must remain
     * public static final.
     */
    public static final Parcelable.Creator<GraphCarCapacity> CREATOR = new Parcelable.Creator<GraphCarCapacity>() {
        @Override
        public GraphCarCapacity createFromParcel(Parcel source) {
            return new GraphCarCapacity(source);
        }

        @Override
        public GraphCarCapacity[] newArray(int size) {
            return new GraphCarCapacity[size];
        }
    };
}
