/*
 * A lookup type with no fields of its own. It keeps a Parcelable identity so CREATOR rebuilds this
 * subtype, not just BaseLookupGraph.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphLicenseCardType extends BaseLookupGraph implements Parcelable {
    public GraphLicenseCardType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates everything to the base class, so the parcel holds only the inherited lookup
        // fields.
        super.writeToParcel(dest, flags);
    }

    protected GraphLicenseCardType(Parcel in) {
        super(in);
    }

    public static final Creator<GraphLicenseCardType> CREATOR = new Creator<GraphLicenseCardType>() {
        @Override
        public GraphLicenseCardType createFromParcel(Parcel source) {
            return new GraphLicenseCardType(source);
        }

        @Override
        public GraphLicenseCardType[] newArray(int size) {
            return new GraphLicenseCardType[size];
        }
    };
}
