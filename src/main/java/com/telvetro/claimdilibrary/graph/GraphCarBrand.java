/*
 * Extends BaseLookupGraph with two strings, logo and logoPath, which Gson maps by their field
 * names because neither carries @SerializedName. The superclass state is parceled first and these
 * two strings after it.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphCarBrand extends BaseLookupGraph implements Parcelable {
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Package-private, unlike logo, so classes in this package can read or set it without the
     * accessors.
     */
    String logoPath;

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public GraphCarBrand() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must come first, because the Parcel constructor calls super(in) before
        // reading logo and then logoPath. Both sides have to keep this order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.logo);
        dest.writeString(this.logoPath);
    }

    protected GraphCarBrand(Parcel in) {
        super(in);
        this.logo = in.readString();
        this.logoPath = in.readString();
    }

    /**
     * Looked up by Android under the name CREATOR when rebuilding the object, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<GraphCarBrand> CREATOR = new Parcelable.Creator<GraphCarBrand>() {
        @Override
        public GraphCarBrand createFromParcel(Parcel source) {
            return new GraphCarBrand(source);
        }

        @Override
        public GraphCarBrand[] newArray(int size) {
            return new GraphCarBrand[size];
        }
    };
}
