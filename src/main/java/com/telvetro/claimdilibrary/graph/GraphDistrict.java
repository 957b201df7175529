/*
 * Represents a district lookup entry with no fields of its own, so parceling is handed straight to
 * the base lookup class in both directions.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphDistrict extends BaseLookupGraph implements Parcelable{

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public GraphDistrict() {
    }

    protected GraphDistrict(Parcel in) {
        super(in);
    }

    /**
     * Android calls CREATOR to rebuild a GraphDistrict from a Parcel or to allocate an array of
     * them.
     */
    public static final Parcelable.Creator<GraphDistrict> CREATOR = new Parcelable.Creator<GraphDistrict>() {
        @Override
        public GraphDistrict createFromParcel(Parcel source) {
            return new GraphDistrict(source);
        }

        @Override
        public GraphDistrict[] newArray(int size) {
            return new GraphDistrict[size];
        }
    };
}
