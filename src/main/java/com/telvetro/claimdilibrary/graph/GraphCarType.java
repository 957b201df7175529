/*
 * Extends a base lookup entry with a logo and a logo path. Gson serializes both under their own
 * field names because they carry no SerializedName keys. Parceling is layered: the base class
 * writes and reads its fields first, then this class appends the two strings.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphCarType extends BaseLookupGraph implements Parcelable {
    private String logo;
    private String logoPath;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must stay first here and in the Parcel constructor, or the base fields
        // and the logo strings would be read into the wrong slots.
        super.writeToParcel(dest, flags);
        dest.writeString(this.logo);
        dest.writeString(this.logoPath);
    }

    public GraphCarType() {
    }

    protected GraphCarType(Parcel in) {
        super(in);
        this.logo = in.readString();
        this.logoPath = in.readString();
    }

    public static final Parcelable.Creator<GraphCarType> CREATOR = new Parcelable.Creator<GraphCarType>() {
        @Override
        public GraphCarType createFromParcel(Parcel source) {
            return new GraphCarType(source);
        }

        @Override
        public GraphCarType[] newArray(int size) {
            return new GraphCarType[size];
        }
    };
}
