/*
 * Extends BaseLookupGraph with a brandId string that Gson maps from the brand_id key. Parceling
 * writes the superclass state first and brandId after it.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphCarModel extends BaseLookupGraph implements Parcelable {
    /**
     * Public as well as having accessors, so it can be read or changed directly without the getter
     * or setter.
     */
    @SerializedName("brand_id")
    public String brandId;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public GraphCarModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first because the Parcel constructor calls super(in) before reading
        // brandId. Reversing either side would misread both parts.
        super.writeToParcel(dest, flags);
        dest.writeString(this.brandId);
    }

    protected GraphCarModel(Parcel in) {
        super(in);
        this.brandId = in.readString();
    }

    public static final Parcelable.Creator<GraphCarModel> CREATOR = new Parcelable.Creator<GraphCarModel>() {
        @Override
        public GraphCarModel createFromParcel(Parcel source) {
            return new GraphCarModel(source);
        }

        @Override
        public GraphCarModel[] newArray(int size) {
            return new GraphCarModel[size];
        }
    };
}
