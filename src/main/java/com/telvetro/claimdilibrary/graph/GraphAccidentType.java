/*
 * Gives BaseLookupGraph a concrete Parcelable subtype with no fields of its own. Writing to a
 * Parcel and reading back both go through the superclass: writeToParcel delegates to
 * super.writeToParcel, and the Parcel constructor delegates to super(in).
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphAccidentType extends BaseLookupGraph implements Parcelable {

    public GraphAccidentType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GraphAccidentType(Parcel in) {
        super(in);
    }

    /**
     * Android finds this field by reflection under the exact name CREATOR when it rebuilds the
     * type from a Parcel, so it must stay public static final.
     */
    public static final Parcelable.Creator<GraphAccidentType> CREATOR = new Parcelable.Creator<GraphAccidentType>() {
        @Override
        public GraphAccidentType createFromParcel(Parcel source) {
            return new GraphAccidentType(source);
        }

        @Override
        public GraphAccidentType[] newArray(int size) {
            return new GraphAccidentType[size];
        }
    };
}
