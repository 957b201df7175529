/*
 * Holds one car entry of a party as Gson reads it from JSON keys prefixed car_, and lets it travel
 * between Android components through a Parcel. Gson fills the private fields directly through the
 * SerializedName keys. writeToParcel and the Parcel constructor form one format: the constructor
 * must read the five values in the order they are written, three nested Parcelables followed by
 * two strings. CREATOR is the hook Android uses to call that constructor.
 */
package com.telvetro.claimdilibrary.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GraphCarParty implements Parcelable {

    /**
     * Both brand and model are typed as GraphCarBrand, so they share the same parceling code and
     * class loader when restored.
     */
    @SerializedName("car_brand")
    private GraphCarBrand brand;
    @SerializedName("car_model")
    private GraphCarBrand model;
    @SerializedName("car_regis_province")
    private GraphProvince province;
    @SerializedName("car_regis")
    private String regis;
    @SerializedName("car_party_id")
    private String carPartyId;

    public GraphCarBrand getBrand() {
        return brand;
    }

    public void setBrand(GraphCarBrand brand) {
        this.brand = brand;
    }

    public GraphCarBrand getModel() {
        return model;
    }

    public void setModel(GraphCarBrand model) {
        this.model = model;
    }

    public String getCarPartyId() {
        return carPartyId;
    }

    public void setCarPartyId(String carPartyId) {
        this.carPartyId = carPartyId;
    }

    public GraphProvince getProvince() {
        return province;
    }

    public void setProvince(GraphProvince province) {
        this.province = province;
    }

    public String getRegis() {
        return regis;
    }

    public void setRegis(String regis) {
        this.regis = regis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the object's data and writes a
        // null marker for a null value, so any of the three nested fields may be null and will
        // come back null.
        dest.writeParcelable(this.brand, flags);
        dest.writeParcelable(this.model, flags);
        dest.writeParcelable(this.province, flags);
        dest.writeString(this.regis);
        dest.writeString(this.carPartyId);
    }

    public GraphCarParty() {
    }

    protected GraphCarParty(Parcel in) {
        this.brand = in.readParcelable(GraphCarBrand.class.getClassLoader());
        this.model = in.readParcelable(GraphCarBrand.class.getClassLoader());
        this.province = in.readParcelable(GraphProvince.class.getClassLoader());
        this.regis = in.readString();
        this.carPartyId = in.readString();
    }

    public static final Parcelable.Creator<GraphCarParty> CREATOR = new Parcelable.Creator<GraphCarParty>() {
        @Override
        public GraphCarParty createFromParcel(Parcel source) {
            return new GraphCarParty(source);
        }

        @Override
        public GraphCarParty[] newArray(int size) {
            return new GraphCarParty[size];
        }
    };
}
