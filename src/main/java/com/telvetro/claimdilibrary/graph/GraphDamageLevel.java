/*
 * Represents a damage level lookup entry whose data lives entirely in the base lookup class; this
 * class adds only the Parcelable plumbing.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphDamageLevel extends BaseLookupGraph implements Parcelable{

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All writing is delegated to the base class, and the Parcel constructor reads back
        // through super(in), so both sides share one format.
        super.writeToParcel(dest, flags);
    }

    public GraphDamageLevel() {
    }

    protected GraphDamageLevel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GraphDamageLevel> CREATOR = new Parcelable.Creator<GraphDamageLevel>() {
        @Override
        public GraphDamageLevel createFromParcel(Parcel source) {
            return new GraphDamageLevel(source);
        }

        @Override
        public GraphDamageLevel[] newArray(int size) {
            return new GraphDamageLevel[size];
        }
    };
}
