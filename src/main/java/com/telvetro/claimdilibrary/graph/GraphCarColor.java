/*
 * Parcelable subtype of BaseLookupGraph without extra fields. Parceling and unparceling are
 * delegated entirely to the superclass's writeToParcel and Parcel constructor.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphCarColor extends BaseLookupGraph implements Parcelable {

    public GraphCarColor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GraphCarColor(Parcel in) {
        super(in);
    }

    /**
     * Android reads this field by the name CREATOR during unparceling, so it must stay public
     * static final.
     */
    public static final Parcelable.Creator<GraphCarColor> CREATOR = new Parcelable.Creator<GraphCarColor>() {
        @Override
        public GraphCarColor createFromParcel(Parcel source) {
            return new GraphCarColor(source);
        }

        @Override
        public GraphCarColor[] newArray(int size) {
            return new GraphCarColor[size];
        }
    };
}
