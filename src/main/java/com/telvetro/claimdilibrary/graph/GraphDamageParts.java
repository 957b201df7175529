/*
 * Extends the base lookup with a vehicle type and a category, both read by Gson, and parcels them
 * after the base fields.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Damage part lookup. type is "car" or "bike"; categoryType is "ALL", "INS" or "CLM".
 */
public class GraphDamageParts extends BaseLookupGraph implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("category_type")
    private String categoryType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super.writeToParcel has to run first because the Parcel constructor calls super(in) before
     * it reads type and categoryType. The two halves line up only in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.categoryType);
    }

    public GraphDamageParts() {
    }

    protected GraphDamageParts(Parcel in) {
        super(in);
        this.type = in.readString();
        this.categoryType = in.readString();
    }

    /**
     * Because this class declares its own CREATOR, Parcel rebuilds a GraphDamageParts and not a
     * plain BaseLookupGraph. Parcel looks CREATOR up on the class named in the parcel.
     */
    public static final Parcelable.Creator<GraphDamageParts> CREATOR = new Parcelable.Creator<GraphDamageParts>() {
        @Override
        public GraphDamageParts createFromParcel(Parcel source) {
            return new GraphDamageParts(source);
        }

        @Override
        public GraphDamageParts[] newArray(int size) {
            return new GraphDamageParts[size];
        }
    };
}
